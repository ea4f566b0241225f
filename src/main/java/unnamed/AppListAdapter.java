/*
 * Binds a list of apps to recycled rows and turns taps on the list into app-detail launches tagged
 * with a referrer location. Each row is built from one layout, with a view holder kept in the
 * row's tag. A row's remove icon goes to CollectClickListener, and CollectResultListener removes
 * the row when the request succeeds. The referrer is derived the same way for rows and for clicks:
 * a module id gives "10", otherwise location "-1" gives "40" and "-2" gives "50". Edit mode shows
 * or hides the edit strip on every row through a full refresh.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.AppListItemView;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
	List<AppBaseInfo> appList;
	private DisplayOptions displayOptions;
	private ImageLoader imageLoader;

	private boolean isRank;
	private boolean editMode = false; // 是否正在编辑收藏夹
	private LayoutInflater inflater;

	Activity activity;
	/**
	 * Row index of the last remove request that TopicApi.collect accepted, read by
	 * CollectResultListener on success; -1 until the first request.
	 */
	int pendingRemovePosition = -1;
	private boolean selectable = false;
	/**
	 * Number of header rows in the ListView, subtracted from tapped positions in onItemClick to
	 * reach an appList index.
	 */
	private int headerCount;
	private String moduleId;
	private String location;

	public AppListAdapter(Activity activity, ImageLoader imageLoader, List<AppBaseInfo> appList, boolean israank,
			int headerCount,String moduleId,String location) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// A null list becomes an empty one, so getCount and getView never see null.
		this.appList = appList != null ? appList : new ArrayList<AppBaseInfo>();
		this.imageLoader = imageLoader;
		this.displayOptions = imageLoader.getDisplayOptions();
		this.isRank = israank;
		this.headerCount = headerCount;
		this.moduleId = moduleId;
		this.location=location;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Both toggles refresh only when the mode actually changes, so repeated calls do not rebind
	 * every row.
	 */
	public void enableEditMode() {
		if (!editMode) {
			editMode = true;
			notifyDataSetChanged();
		}
	}

	public void disableEditMode() {
		if (editMode) {
			editMode = false;
			notifyDataSetChanged();
		}
	}

	private View.OnClickListener collectClickListener = new CollectClickListener(this);
	CollectResultCallback collectCallback = new CollectResultListener(this);

	@Override
	public int getCount() {
		return appList != null ? appList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppListViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_list_item, parent, false);
			viewHolder = new AppListViewHolder(this);
			viewHolder.itemView = (AppListItemView) convertView.findViewById(R.id.item_view);
			viewHolder.itemView.setBackgroundResource(R.drawable.mine_item_bg);
			viewHolder.itemView.setShowEditorWords(selectable);
			// The referrer is set only when the row is first inflated. Recycled rows keep it,
			// which gives the same result because moduleId and location are not changed after
			// construction.
			String location = null;
			String moduleId = null;
			if (this.moduleId != null) {
				location = "10";
				moduleId = this.moduleId;
			} else {
			       //当location为“-1”时，埋点确定为“40”好单荐
		                if(StringUtils.isEqual(this.location, "-1")){
		       	            location = "40";
		                  }
		                //积分墙
		                if(StringUtils.isEqual(this.location, "-2")){
		       	            location = "50";
		                 }
			}
			viewHolder.itemView.setReferrer(location, moduleId);
			viewHolder.editLayout = convertView.findViewById(R.id.layout_edit);
			viewHolder.removeIcon = (ImageView) convertView.findViewById(R.id.iv_remove_collect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppListViewHolder) convertView.getTag();
		}

		// Listeners, visibility and the position tag are set again on every bind because a
		// recycled row may have shown another position.
		viewHolder.editLayout.setOnClickListener(this);
		viewHolder.editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// The boxed position is read back by CollectClickListener to find the app to remove.
		viewHolder.removeIcon.setTag(Integer.valueOf(position));
		viewHolder.removeIcon.setOnClickListener(collectClickListener);
		AppBaseInfo data = appList.get(position);
		viewHolder.itemView.bind(data, isRank, position, imageLoader, displayOptions, this);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {

		if (AppUtil.isClickAllowed()) {
			// ListView positions count the headers: with headerCount 1, a tap at position 3 maps
			// to appList index 2. A header tap (index -1) or a footer tap (index equal to size)
			// fails the range check and is ignored.
			int position = arg2 - headerCount;
			if (position >= 0 && position < appList.size()) {
				AppBaseInfo appBaseInfo = appList.get(position);
				AnalyticsManager.getInstance().recordClick("onItemClick", moduleId);
				String location = null;
				String moduleId = null;
       		     if (this.moduleId != null) {
			location = "10";
			moduleId = this.moduleId;
		   }
       		     //当location为“-1”时，埋点确定为“40”好单荐
       		     else if(StringUtils.isEqual(this.location, "-1")){
       			   location = "40";
       		    }
       		     //积分墙
       		     else if(StringUtils.isEqual(this.location, "-2")){
       			   location = "50";
       		   }
				ActivityLauncher.startAppDetail(activity, appBaseInfo, location, moduleId);
			}
		}
	}
}
