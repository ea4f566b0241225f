/*
 * Shows a feed card for a recommended item and handles taps on it. The constructor inflates the
 * layout and wires the card and its collect icon to onClick(). bind() fills the avatar, name,
 * title, collect state, either a picture cover or an app row, and the reward, comment and
 * supporter counts. A collect-icon tap sends a collect or uncollect request through TopicApi,
 * whose result RecomAppItemCollectListener applies; any other tap opens
 * ItemViewRecomAppDetailActivity for the item.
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
import com.mitanor.cornassit.main.app.view.AppListItemView;
import com.mitanor.cornassit.main.cornfield.PictureCoverBigView;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomAppDetailActivity;

public class RecomAppItemView extends FrameLayout implements OnClickListener {
	private Activity activity;
	private ImageLoader imageLoader;
	/**
	 * Package-private so RecomAppItemCollectListener can read it and update isCollected.
	 */
	CornFieldHotInfo info;
	/**
	 * Package-private so RecomAppItemCollectListener can switch its icon.
	 */
	ImageView collectView;

	private CollectResultCallback collectListener = new RecomAppItemCollectListener(
			this);

	public RecomAppItemView(Activity activity, ImageLoader imageLoader) {
		super(activity);
		this.activity = activity;
		this.imageLoader = imageLoader;
		LayoutInflater.from(activity).inflate(R.layout.cornfield_hot_item_recom_app,
				this, true);
		bindViews();
	}

	private void bindViews() {
		setPadding(0,
				getResources().getDimensionPixelSize(R.dimen.main_card_common_spacing), 0, 0);
		setOnClickListener(this);
		collectView = (ImageView) findViewById(R.id.iv_collect);
		collectView.setOnClickListener(this);
		
	}

	/**
	 * With null info the field is cleared and the views keep whatever the previous item showed.
	 */
	public void bind(CornFieldHotInfo info) {
		this.info = info;
		if (this.info == null) {
			return;
		}
		final ImageView iconView = (ImageView) findViewById(R.id.iv_avatar);
		String avatarUrl = this.info.userAvatar;
		DisplayOptions options = imageLoader.getAvatarOptions();
		imageLoader.display(avatarUrl, iconView, options, null);

		TextView tvUserName = (TextView) findViewById(R.id.tv_username);
		tvUserName
				.setText(this.info.userNickName != null ? this.info.userNickName
						: "");

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(this.info.title != null ? this.info.title : "");
		
		collectView.setImageResource(this.info.isCollected ? R.drawable.cornfield_hot_collect_selected
				: R.drawable.cornfield_hot_collect_normal);

		// Looked up on every bind rather than cached in bindViews().
		PictureCoverBigView coverView = (PictureCoverBigView) findViewById(R.id.iv_cover);
		AppListItemView appView = (AppListItemView) findViewById(R.id.app_item_view);
		// fromType 1 shows a picture cover at a 656:240 ratio when imglist has an image. Any other
		// value shows an app row only when info.app is present. Only the first image in imglist is used.
		if (info.fromType == 1) {
			coverView.setVisibility(View.VISIBLE);
			appView.setVisibility(View.GONE);
			coverView.setRatio(656, 240);
			if (this.info.imglist != null && this.info.imglist.size() > 0) {
				imageLoader.display(this.info.imglist.get(0), coverView,
						imageLoader.getPictureOptions(), null);
			} else {
				// With fromType 1 and no image, both the cover and the app row end up hidden.
				coverView.setVisibility(View.GONE);
			}
		} else {
			coverView.setVisibility(View.GONE);
			// For example fromType 2 with no app hides the row as well, leaving neither cover nor
			// app shown.
			appView.setVisibility(info.app != null ? View.VISIBLE : View.GONE);
			if(info.app != null){
				appView.bind(info.app, false, 0,imageLoader, imageLoader.getAppIconOptions(), null);
			}
			
		}

		// A failed format, for instance a tag string whose placeholder does not fit its count, is
		// printed, and any later text in this block keeps what the previous item showed.
		try {
			TextView tvSupportNiblet = (TextView) findViewById(R.id.tv_support_niblet);
			TextView tvComment = (TextView) findViewById(R.id.tv_comment);
			TextView tvSupportPerson = (TextView) findViewById(R.id.tv_support_person);
			
			tvSupportNiblet.setText(String.valueOf(this.info.rewardCount));
			tvComment.setText(String.format(
					activity.getString(R.string.cornfield_hot_comment_tag),
					this.info.commentCount));
			tvSupportPerson.setText(String.format(
					activity.getString(R.string.cornfield_hot_support_person_tag),
					this.info.supportCount));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An uncollected item sends op 1 and a collected one op 2; isCollected and the icon change
	 * only in RecomAppItemCollectListener after a successful result.
	 */
	private void collect() {
		if (info != null) {
			int op = 1;
			if (info.isCollected) {
				op = 2;
			}

			TopicApi.collect(getContext(), 4, op,
					String.valueOf(info.id), collectListener);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == collectView) {
			if (info != null) {
				AnalyticsManager.getInstance().recordClick("mIvCollect",
						String.format("%1$d", info.id));
			}
			collect();
		} else {
			// A card tap with no item bound is ignored; otherwise the tap is logged and the detail
			// screen opens with the item and its id as a string.
			if (info != null) {
				AnalyticsManager.getInstance().recordClick("",
						String.format("%1$d", info.id));
			} else {
				return;
			}

			Intent intent = new Intent(activity, ItemViewRecomAppDetailActivity.class);
			intent.putExtra("extra_info", info);
			intent.putExtra("recordId", String.valueOf(info.id));
			activity.startActivity(intent);
		}
	}
}
