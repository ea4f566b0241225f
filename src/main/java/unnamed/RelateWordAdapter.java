/*
 * Grid adapter that shows one word per cell and reuses recycled cells through a holder stored in
 * the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanor.cornassit.R;

import java.util.List;

/**
 * 热词适配器：把热词列表逐个显示在网格里，列表由调用方持有并更新。
 */
public class RelateWordAdapter extends BaseAdapter {
	/**
	 * Must not be null, since getCount calls size on it directly.
	 */
	private List<String> words;
	private LayoutInflater inflater;

	public RelateWordAdapter(Context context, List<String> words) {
		inflater = LayoutInflater.from(context);
		this.words = words;
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow a word when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionViewHolder holder;
		if (convertView == null) {
			holder = new SuggestionViewHolder(this);
			convertView = inflater.inflate(R.layout.hotwords_item, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.search_hotwords);
			convertView.setTag(holder);
		} else {
			// A recycled cell carries the holder that was set when it was first inflated.
			holder = (SuggestionViewHolder) convertView.getTag();
		}
		holder.textView.setText(words.get(position));
		return convertView;
	}
}
