/*
 * Backs the tag grid in the app detail content tab and also handles its item clicks. Each cell is
 * a TagView bound to one AppBaseInfo.Tag, with views recycled through a TagViewHolder stored in
 * the view's tag. A click that is not within 700 ms of the last accepted click opens
 * AppListActivity for the tag's search URL, passing the tag name as title and record id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.AppListActivity;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.appdetail.view.TagView;

import java.util.List;

public class TagAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private List<AppBaseInfo.Tag> tags;
	private Context context;

	public TagAdapter(Context ctx, List<AppBaseInfo.Tag> list) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		tags = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (tags != null) {
			return tags.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int i) {
		return tags.get(i);
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		TagViewHolder tagviewholder;
		// A new cell gets a holder once; recycled cells reuse theirs, so the TagView lookup runs
		// only when a cell is created.
		if (view == null) {
			view = inflater.inflate(R.layout.appdetail_tag_item, viewgroup, false);
			tagviewholder = new TagViewHolder(this);
			tagviewholder.tagView = (TagView) view.findViewById(R.id.tv_tag);
			view.setTag(tagviewholder);
		} else {
			tagviewholder = (TagViewHolder) view.getTag();
		}
		AppBaseInfo.Tag tag = tags.get(i);
		tagviewholder.tagView.bindTag(tag);
		return view;
	}

	/**
	 * Opens the app list for the clicked tag.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Uses the app-wide throttle in AppUtil, so any other accepted isClickAllowed click in the
		// last 700 ms also blocks this one.
		if (!AppUtil.isClickAllowed()) {
			return;
		}
		AppBaseInfo.Tag tag = tags.get(i);
		String url = UrlBuilder.getSearchTagPath(tag.tagname);
		// With no search URL for the tag, nothing is recorded and nothing opens.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, AppListActivity.class);
		AnalyticsManager.getInstance().recordClick("onItemClick", tag.tagname);
		intent.putExtra("extra_title", tag.tagname);
		intent.putExtra("extra_url", url);
		intent.putExtra("recordId", tag.tagname);
		// Starts from the context given to the constructor, which the fragment passes as its
		// activity.
		context.startActivity(intent);
	}

}
