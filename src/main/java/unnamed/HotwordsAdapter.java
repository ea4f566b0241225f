/*
 * List adapter that shows the keywords of up to twelve search records, one text row each. Recycled
 * rows are reused through a holder kept in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.data.dao.corn.SearchRecordEntity;

import java.util.List;

public class HotwordsAdapter extends BaseAdapter {
	private List<SearchRecordEntity> words;
	private LayoutInflater inflater;

	public HotwordsAdapter(Context context, List<SearchRecordEntity> words) {
		inflater = LayoutInflater.from(context);
		this.words = words;
	}

	@Override
	public int getCount() {
		// Caps the rows at 12. With 20 records, positions 0 to 11 are shown and later positions
		// are never requested.
		return Math.min(12, words.size());
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotwordsViewHolder holder;
		// A new row is inflated and its TextView is looked up once. A recycled row gets its holder
		// back from the tag, which avoids another findViewById.
		if (convertView == null) {
			holder = new HotwordsViewHolder();
			convertView = inflater.inflate(R.layout.hotwords_item, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.search_hotwords);
			convertView.setTag(holder);
		} else {
			holder = (HotwordsViewHolder) convertView.getTag();
		}

		String word = this.words.get(position).getKeyword();
		holder.textView.setText(word);

		return convertView;
	}

}
