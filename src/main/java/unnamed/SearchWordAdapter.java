/*
 * Lists related search words for AddSearchActivity. Tapping a row sets the search text with true,
 * and the extract icon in a row sets it with false. The adapter keeps the list it was given
 * instead of a copy.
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
import com.mitanor.cornassit.main.cornfield.hot.AddSearchActivity;
import com.mitanor.cornassit.main.data.SearchData;

import java.util.List;

public class SearchWordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private List<SearchData.RelateWord> words;
	/**
	 * Package visible so that WordClickListener can reach setSearchText.
	 */
	AddSearchActivity activity;
	
	public SearchWordAdapter(AddSearchActivity act, List<SearchData.RelateWord> list) {
		activity = act;
		inflater = LayoutInflater.from(act);
		words = list;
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
		WordViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_korrelatlist_item, parent, false);
			holder = new WordViewHolder(this);
			holder.wordView = (TextView) convertView.findViewById(R.id.search_korrelat);
			holder.extractButton = (ImageView) convertView.findViewById(R.id.search_korrelat_bt);
			// A focusable child inside a ListView row stops the row from taking item clicks, so
			// the icon is made non focusable and both click paths work.
			holder.extractButton.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (WordViewHolder) convertView.getTag();
		}
		SearchData.RelateWord relateWord = words.get(position);
		String word = relateWord.word;
		holder.wordView.setText(word == null ? "" : word);
		// A new listener is attached on every bind, so a recycled row's icon always carries the
		// word of its current position.
		holder.extractButton.setOnClickListener(new WordClickListener(this, word));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unlike getView, this passes the word on even when it is null.
		AnalyticsManager.getInstance().recordClick("onItemClick", words.get(position).word);
		activity.setSearchText(words.get(position).word, true);
	}

}
