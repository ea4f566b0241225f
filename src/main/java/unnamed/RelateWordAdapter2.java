/*
 * Adapter for the related words list on the search screen; it is also the list's item click
 * listener. Tapping a row submits its word to the activity with true. The icon button passes the
 * word with false through ExtractClickListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.SearchData;
import com.mitanor.cornassit.main.search.SearchActivity;

import java.util.List;

public class RelateWordAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Package-private so ExtractClickListener can reach the activity.
	 */
	SearchActivity activity;
	private List<SearchData.RelateWord> words;
	private LayoutInflater inflater;

	public RelateWordAdapter2(SearchActivity act, List<SearchData.RelateWord> words) {
		this.activity = act;
		inflater = LayoutInflater.from(act);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelateWordViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_korrelatlist_item, parent, false);
			holder = new RelateWordViewHolder();

			holder.wordView = (TextView) convertView.findViewById(R.id.search_korrelat);
			holder.extractButton = (ImageView) convertView.findViewById(R.id.search_korrelat_bt);
			// The button is made unfocusable so the row still receives list item clicks; a
			// focusable child in a ListView row blocks onItemClick.
			holder.extractButton.setFocusable(false);

			convertView.setTag(holder);
		} else {
			holder = (RelateWordViewHolder) convertView.getTag();
		}

		String word = this.words.get(position).word;
		// A null word is shown as empty text.
		holder.wordView.setText((word != null) ? word : "");

		// A new listener is set on every bind so a recycled row drops the word of its previous
		// position.
		holder.extractButton.setOnClickListener(new ExtractClickListener(this, word));

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AnalyticsManager.getInstance().recordClick("onItemClick", words.get(position).word);
		this.activity.setSearchInputText(words.get(position).word, true);
	}
}
