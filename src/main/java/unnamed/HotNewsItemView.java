/*
 * Shows one recommended post as a card in the hot list. bind copies the post's avatar, name,
 * title, first picture, collect state and counts into the inflated layout, and each later bind
 * overwrites them as the view is reused. A single onClick serves both the card and its collect
 * icon and tells them apart by the clicked view. Collect requests go through TopicApi with this
 * view as the callback. onCollectResult changes the icon only when the reply is a success for the
 * post that is still bound.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.cornfield.PictureCoverBigView;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomForceDetailActivity;

/**
 * A hot-list card for a recommended post (强力推荐). It is reused across items, so bind() sets
 * every part it shows. A click opens the post's detail; the collect icon collects it.
 */
public class HotNewsItemView extends FrameLayout implements OnClickListener, CollectResultCallback {
	private Activity activity;
	private ImageLoader imageLoader;
	/**
	 * The post given to the last bind call. It is null before the first bind and after bind(null),
	 * and both click paths ignore clicks while it is null.
	 */
	CornFieldHotInfo info;
	ImageView collectView;

	public HotNewsItemView(Activity activity, ImageLoader imageLoader) {
		super(activity);
		this.activity = activity;
		this.imageLoader = imageLoader;
		LayoutInflater.from(activity).inflate(R.layout.cornfield_hot_item_news, this, true);
		// Puts the common card spacing above every card as top padding.
		setPadding(0, getResources().getDimensionPixelSize(R.dimen.main_card_common_spacing), 0, 0);
		// The card and the collect icon both route to onClick, which compares the clicked view
		// with collectView.
		setOnClickListener(this);
		collectView = (ImageView) findViewById(R.id.iv_collect);
		collectView.setOnClickListener(this);
	}

	public void bind(CornFieldHotInfo info) {
		this.info = info;
		// A null post is stored so clicks are ignored, but the card keeps whatever the previous
		// bind showed.
		if (this.info == null) {
			return;
		}
		// Avatar options use the default avatar as the loading and failure image and draw the
		// picture round.
		imageLoader.display(info.userAvatar, (ImageView) findViewById(R.id.iv_avatar),
				imageLoader.getAvatarOptions(), null);
		((TextView) findViewById(R.id.tv_username)).setText(info.userNickName != null ? info.userNickName : "");
		((TextView) findViewById(R.id.tv_title)).setText(info.title != null ? info.title : "");
		// The icon reflects the collected flag that the post carries when it is bound.
		collectView.setImageResource(info.isCollected ? R.drawable.cornfield_hot_collect_selected
				: R.drawable.cornfield_hot_collect_normal);

		// Only the first image of imglist is shown, at a 656:240 ratio; without one the cover hides.
		PictureCoverBigView coverView = (PictureCoverBigView) findViewById(R.id.iv_cover);
		if (info.imglist != null && info.imglist.size() > 0) {
			coverView.setVisibility(View.VISIBLE);
			coverView.setRatio(656, 240);
			imageLoader.display(info.imglist.get(0), coverView, imageLoader.getPictureOptions(), null);
		} else {
			coverView.setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.tv_support_niblet)).setText(String.valueOf(info.rewardCount));
		((TextView) findViewById(R.id.tv_comment)).setText(String.format(
				activity.getString(R.string.cornfield_hot_comment_tag), info.commentCount));
		((TextView) findViewById(R.id.tv_support_person)).setText(String.format(
				activity.getString(R.string.cornfield_hot_support_person_tag), info.supportCount));
	}

	@Override
	public void onCollectResult(int type, int action, String id, boolean success) {
		// The reply is matched on the string form of info.id, the same id sent to TopicApi. A
		// reply that arrives after the card was rebound to another post is therefore dropped.
		if (success && info != null && String.valueOf(info.id).equals(id)) {
			// Action 1 marks the post collected, and any other action marks it uncollected. The
			// icon is then redrawn from the new flag.
			info.isCollected = action == 1;
			collectView.setImageResource(info.isCollected ? R.drawable.cornfield_hot_collect_selected
					: R.drawable.cornfield_hot_collect_normal);
		}
	}

	@Override
	public void onClick(View v) {
		if (info == null) {
			return;
		}
		if (v == collectView) {
			// Records the click under the name "mIvCollect" with the post id formatted as a
			// decimal number.
			AnalyticsManager.getInstance().recordClick("mIvCollect", String.format("%1$d", info.id));
			// op 1 collects and op 2 uncollects, chosen from the current state.
			TopicApi.collect(getContext(), 4, info.isCollected ? 2 : 1, String.valueOf(info.id), this);
		} else {
			// A card click is recorded with an empty name and the same decimal id.
			AnalyticsManager.getInstance().recordClick("", String.format("%1$d", info.id));
			Intent intent = new Intent(activity, ItemViewRecomForceDetailActivity.class);
			// The detail screen receives the whole post as an extra and its id as a string.
			intent.putExtra("extra_info", info);
			intent.putExtra("extra_detail_id", String.valueOf(info.id));
			activity.startActivity(intent);
		}
	}
}
