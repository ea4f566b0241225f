/*
 * Shows a list of coin rewards, one row per CoinRewardInfo, with an avatar, nickname, grain amount
 * and time. setRewards copies the caller's list into the adapter's own list and refreshes the
 * view. getView inflates rows and reuses them through CoinRewardViewHolder. The image loader and
 * its display options are captured once in the constructor and used for every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CoinRewardInfo;

import java.util.ArrayList;
import java.util.List;

public class CoinRewardAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * The adapter's own copy of the data. It is never null, so getCount works before setRewards is
	 * called.
	 */
	private List<CoinRewardInfo> rewards = new ArrayList<CoinRewardInfo>();
	private LayoutInflater inflater;
	private CommentClickListener2 itemClickListener;
	
	private ImageLoader imageLoader;
	private DisplayOptions imageOptions;
	
	public CoinRewardAdapter(Context context, ImageLoader loader) {
		inflater = LayoutInflater.from(context);
		imageLoader = loader;
		// The options are read once here, so every row draws its avatar with the same settings.
		imageOptions = imageLoader.getDisplayOptions();
	}
	
	/**
	 * A null argument leaves the adapter empty rather than failing. Because the items are copied,
	 * later changes to the caller's list do not show until this is called again.
	 */
	public void setRewards(List<CoinRewardInfo> comments) {
		rewards.clear();
		if (comments != null) {
			rewards.addAll(comments);
		}
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoinRewardViewHolder holder;
		// A recycled row already carries its holder in its tag, so its child views are looked up
		// only once.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coins_reward_list_item, parent, false);
			holder = new CoinRewardViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.bottomSpace = convertView.findViewById(R.id.view_bottom_space);
			convertView.setTag(holder);
		} else {
			holder = (CoinRewardViewHolder) convertView.getTag();
		}

		CoinRewardInfo item = rewards.get(position);
		// A null field is shown as an empty string, so a reused row never keeps the text of its
		// previous item.
		holder.username.setText(item.nickName != null ? item.nickName : "");
		holder.commentView.setText(item.cornGrain != null ? item.cornGrain : "");
		holder.dateView.setText(item.addTime != null ? item.addTime : "");
		imageLoader.displayImage(item.iconUrl, holder.avatar, imageOptions, null);
		// The spacer is shown only on the last row. For example, with 3 rewards it shows at
		// position 2 and is hidden at positions 0 and 1.
		holder.bottomSpace.setVisibility(position == rewards.size() - 1 ? View.VISIBLE : View.GONE);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(itemClickListener != null){
			CommentInfo item = (CommentInfo) v.getTag();
			AnalyticsManager.getInstance().recordClick("", item.commentId);
			itemClickListener.onCommentClick(item);
		}
	}
}
