/*
 * Shows a feed card for an item with two competing sides and handles voting, collecting and
 * opening its detail screen. bind() fills the header and cover. When the item has exactly two
 * sides, refreshPkLayout() picks the app-icon or picture layout and bindPkResult() draws crowns
 * and masks or the chooser. A choice in PkChooseView reaches vote() through PkVoteListener; vote()
 * raises the count locally, redraws and calls submitVote(). handleVoteResponse() later applies the
 * server totals if the card still shows that item. Collect taps go through collect() to TopicApi,
 * and PkCollectListener updates the icon.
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
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo.PkInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.VoteBackInfo;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewPkDetailActivity;
import com.mitanor.cornassit.main.cornfield.hot.PkChooseView;
import com.mitanor.cornassit.main.cornfield.hot.PkTitleView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotPkItemView extends FrameLayout implements OnClickListener {
	private Activity activity;
	/**
	 * Supplied by the caller; loads the avatar, cover and both side icons and provides the display
	 * options for each.
	 */
	private ImageLoader imageLoader;
	/**
	 * Item currently shown; null before the first bind() or after bind(null). Package-private
	 * because PkVoteListener and PkCollectListener read and change it.
	 */
	CornFieldHotInfo info;

	private PkTitleView titleView;
	/**
	 * Package-private so PkVoteListener.onDragStart() can stop its animation.
	 */
	PkChooseView chooseView;
	/**
	 * Package-private so PkCollectListener can switch its icon after a collect result.
	 */
	ImageView collectView;

	private View appLayout;
	private View otherLayout;

	private ImageView appFirstIcon;
	private ImageView appSecondIcon;
	private ImageView otherFirstIcon;
	private ImageView otherSecondIcon;
	
	private ImageView appFirstCrown;
	private ImageView appSecondCrown;
	private ImageView otherFirstCrown;
	private ImageView otherSecondCrown;

	/**
	 * In the app layout a visible mask covers the losing side once the vote has ended; see
	 * applyResultState().
	 */
	private ImageView appMaskLeft;
	private ImageView appMaskRight;
	private ImageView otherMaskLeft;
	private ImageView otherMaskRight;
	
	private View appLayoutLeft;
	private View appLayoutRight;
	/**
	 * Refreshed on every bind() with a non-null item and reused by refreshPkLayout(), which vote()
	 * also calls.
	 */
	private DisplayOptions appOptions;
	private DisplayOptions otherOptions;
	private int voteType;

	/**
	 * Field initializers run before the constructor body, so voteListener already exists when
	 * bindViews() hands it to the chooser.
	 */
	private PkChooseListener voteListener = new PkVoteListener(
			this);
	private CollectResultCallback collectListener = new PkCollectListener(
			this);

	public HotPkItemView(Activity activity, ImageLoader imageLoader) {
		super(activity);
		this.activity = activity;
		this.imageLoader = imageLoader;
		// attachToRoot true makes the inflated layout a child of this view, so the findViewById()
		// calls in bindViews() find its views.
		LayoutInflater.from(activity).inflate(
				R.layout.cornfield_hot_item_pk, this, true);
		bindViews();
	}

	private void bindViews() {
		setPadding(0,
				getResources().getDimensionPixelSize(
						R.dimen.main_card_common_spacing), 0, 0);
		// The card and its collect icon share this listener; onClick() tells them apart by the
		// clicked view.
		setOnClickListener(this);
		collectView = (ImageView) findViewById(R.id.iv_collect);
		collectView.setOnClickListener(this);
		
		titleView = (PkTitleView) findViewById(R.id.common_title);
		chooseView = (PkChooseView) findViewById(R.id.common_choose);
		chooseView.setListener(voteListener);

		appLayout = findViewById(R.id.layout_app);
		appLayoutLeft = findViewById(R.id.layout_app_left);
		appFirstIcon = (ImageView) findViewById(R.id.iv_app_fir);
		appSecondIcon = (ImageView) findViewById(R.id.iv_app_sec);
		appFirstCrown = (ImageView) findViewById(R.id.iv_app_crown_fir);
		appSecondCrown = (ImageView) findViewById(R.id.iv_app_crown_sec);
		appMaskLeft = (ImageView) findViewById(R.id.iv_appmask_left);
		appMaskRight = (ImageView) findViewById(R.id.iv_appmask_right);
		appLayoutRight = findViewById(R.id.layout_app_right);

		otherLayout = findViewById(R.id.layout_other);
		otherFirstIcon = (ImageView) findViewById(R.id.iv_other_fir);
		otherSecondIcon = (ImageView) findViewById(R.id.iv_other_sec);
		otherFirstCrown = (ImageView) findViewById(R.id.iv_other_crown_fir);
		otherSecondCrown = (ImageView) findViewById(R.id.iv_other_crown_sec);
		otherMaskLeft = (ImageView) findViewById(R.id.iv_othermask_left);
		otherMaskRight = (ImageView) findViewById(R.id.iv_othermask_right);
	}

	/**
	 * Static, so every card shares one formatter with the default locale and time zone; pkEndTime
	 * is read as milliseconds since the epoch.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Binds a card that may have shown another item: the cover, the vote layouts and the chooser
	 * are reset each time. With null info only the field is cleared, and the views keep what the
	 * previous item showed.
	 */
	public void bind(CornFieldHotInfo info) {
		this.info = info;
		if (this.info != null) {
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

			collectView
					.setImageResource(this.info.isCollected ? R.drawable.cornfield_hot_collect_selected
							: R.drawable.cornfield_hot_collect_normal);
			ImageView coverView = (ImageView) findViewById(R.id.iv_cover);
			// Only the first image is used; a null or empty list clears the cover so a recycled
			// card drops the previous picture.
			if (this.info.imglist != null && this.info.imglist.size() > 0) {
				imageLoader.display(this.info.imglist.get(0), coverView,
						imageLoader.getPictureOptions(), null);
			} else {
				coverView.setImageDrawable(null);
			}

			// A failed format, such as a comment-tag string whose placeholder does not fit
			// commentCount, is printed; the time after it stays unset but the vote part below
			// still binds.
			try {
				TextView tvComment = (TextView) findViewById(R.id.tv_comment);
				tvComment.setText(String.format(
						activity.getString(R.string.cornfield_hot_comment_tag),
						this.info.commentCount));
				TextView tvTime = (TextView) findViewById(R.id.tv_time);
				tvTime.setText(dateFormat.format(new Date(this.info.pkEndTime)));
			} catch (Exception e) {
				e.printStackTrace();
			}

			voteType = this.info.pkVoteType;
			appOptions = imageLoader.getAppIconOptions();
			otherOptions = imageLoader.getPictureOptions();
			List<PkInfo> pkbaselist = this.info.pkbaselist;
			// Sides are drawn only when there are exactly two of them. Otherwise leftPkInfo and
			// rightPkInfo stay null and the PK layouts stay hidden.
			leftPkInfo = null;
			rightPkInfo = null;
			// Hidden first so a recycled card does not show the previous item's vote UI when this
			// item lacks exactly two sides.
			appLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.GONE);
			chooseView.setVisibility(View.GONE);
			if (pkbaselist != null && pkbaselist.size() == 2) {
				leftPkInfo = pkbaselist.get(0);
				rightPkInfo = pkbaselist.get(1);
				if (leftPkInfo != null && rightPkInfo != null) {
					refreshPkLayout();
				}
			}
		}
	}

	/**
	 * The two sides of the bound item, package-private so PkVoteListener can pass one to vote();
	 * handleVoteResponse() overwrites their counts with the server totals.
	 */
	PkInfo leftPkInfo;
	PkInfo rightPkInfo;
	/**
	 * The item a vote was last submitted for; handleVoteResponse() compares it by reference with
	 * info to drop replies meant for an earlier item.
	 */
	private CornFieldHotInfo votingInfo;

	/**
	 * Called by PkVoteListener with the chosen side, its vote type (1 left, 2 right) and its index
	 * string. For example, a left choice with the left side at 10 makes it 11 and sets pkVoteType
	 * 1; the layout is redrawn before the request is sent.
	 */
	final void vote(PkInfo pkInfo, int typeOther, String sIndex) {
		// Without a login nothing changes and no request is made.
		if (!AccountManager.getHandler().ensureLogin(activity)) {
			return;
		}
		// Requires a bound item with both sides, so a tap before bind() or on an item without two
		// sides is ignored.
		if (info != null && rightPkInfo != null && leftPkInfo != null) {
			pkInfo.voteCount = pkInfo.voteCount + 1;
			// Set before the redraw so bindPkResult() hides the chooser, provided the value
			// differs from PK_VOTE_TYPE_NONE.
			info.pkVoteType = typeOther;
			refreshPkLayout();
			submitVote(sIndex);
		}
	}

	/**
	 * PK_TYPE_APP uses the app-icon layout and PK_TYPE_OTHER the picture layout. Any other value leaves both
	 * layouts as they were.
	 */
	private void refreshPkLayout() {
		if (info.pkType == CornFieldHotInfo.PK_TYPE_APP) {
			bindPkResult(leftPkInfo, rightPkInfo, appFirstCrown,
					appSecondCrown, 1);
			setupSides(appLayout, otherLayout, leftPkInfo, rightPkInfo,
					appOptions, appFirstIcon, appSecondIcon);
		} else if (info.pkType == CornFieldHotInfo.PK_TYPE_OTHER) {
			bindPkResult(leftPkInfo, rightPkInfo, otherFirstCrown,
					otherSecondCrown, 2);
			setupSides(otherLayout, appLayout,
					leftPkInfo, rightPkInfo, otherOptions, otherFirstIcon,
					otherSecondIcon);
		}
	}

	/**
	 * Shows the layout for this item's type, hides the other and loads each side's icon into its
	 * image with the matching display options.
	 */
	private void setupSides(View activeLayout, View inactiveLayout,
			PkInfo leftPkInfo, PkInfo rightPkInfo, DisplayOptions options,
			ImageView firstImg, ImageView secondImg) {
		activeLayout.setVisibility(View.VISIBLE);
		inactiveLayout.setVisibility(View.GONE);
		imageLoader.display(leftPkInfo.iconUrl, firstImg, options, null);
		imageLoader.display(rightPkInfo.iconUrl, secondImg, options, null);
	}

	/**
	 * When ended, crowns mark the higher count, and a tie crowns both sides. When open, the
	 * chooser shows only until the user has voted (pkVoteType PK_VOTE_TYPE_NONE). Masks and crowns are reset
	 * because the view is recycled.
	 */
	private void bindPkResult(PkInfo leftPkInfo, PkInfo rightPkInfo,
			ImageView firstCrown, ImageView secondCrown, int type) {
		if (info.pkEnd) {
			chooseView.setVisibility(View.GONE);
			// 1: left side won, 2: right side won, 3: draw
			int pkResult = 0;
			if (leftPkInfo.voteCount > rightPkInfo.voteCount) {
				firstCrown.setVisibility(View.VISIBLE);
				secondCrown.setVisibility(View.GONE);
				titleView.setMeWinState(leftPkInfo.name, rightPkInfo.name);
				pkResult = 1;
			} else if (leftPkInfo.voteCount < rightPkInfo.voteCount) {
				firstCrown.setVisibility(View.GONE);
				secondCrown.setVisibility(View.VISIBLE);
				titleView.setPartnerWinState(leftPkInfo.name, rightPkInfo.name);
				pkResult = 2;
			} else if (leftPkInfo.voteCount == rightPkInfo.voteCount) {
				firstCrown.setVisibility(View.VISIBLE);
				secondCrown.setVisibility(View.VISIBLE);
				titleView.setDrawState(leftPkInfo.name, rightPkInfo.name);
				pkResult = 3;
			}
			applyResultState(pkResult, type);
		} else {
			// While open the title gets the live counts and the user's vote type.
			titleView.updateVotes(info.pkVoteType, leftPkInfo, rightPkInfo);
			if (info.pkVoteType == CornFieldHotInfo.PK_VOTE_TYPE_NONE) {
				chooseView.setVisibility(View.VISIBLE);
				// isClick is set by PkVoteListener.onDragStart(), so once the user has dragged the
				// chooser it stays still on later binds of the same item.
				if (info.isClick) {
					chooseView.stopAnimation();
				} else {
					chooseView.startAnimation();
				}
			} else {
				chooseView.setVisibility(View.GONE);
			}
			// While open, both app sides get the normal background with no mask, removing any
			// ended-state look from a recycled card.
			if (type == 1) {
				setAppBackgrounds(R.drawable.hot_vote_add_app_bg, View.GONE,
					R.drawable.hot_vote_add_app_bg, View.GONE);
			}
			if (type == 2) {
				hideOtherMasks(View.GONE, View.GONE);
			}
			firstCrown.setVisibility(View.GONE);
			secondCrown.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Turns the outcome into backgrounds and masks; type 1 is the app layout, type 2 the picture
	 * layout. For example pkResult 1 with type 1 gives the left side the winner background with no
	 * mask and the right side the normal background with its mask shown; pkResult 2 mirrors this
	 * and 3 gives both the winner background without masks.
	 */
	private void applyResultState(int pkResult, int type){
		if(pkResult == 1){
			if(type == 1){
				setAppBackgrounds(R.drawable.cornfield_hot_mask_app_winner, View.GONE,
					R.drawable.hot_vote_add_app_bg, View.VISIBLE);
			}else if(type == 2){
				hideOtherMasks(View.GONE, View.VISIBLE);
			}
			chooseView.setVisibility(View.GONE);
		}else if(pkResult == 2){
			if(type == 1){
				setAppBackgrounds(R.drawable.hot_vote_add_app_bg, View.VISIBLE,
					R.drawable.cornfield_hot_mask_app_winner, View.GONE);
			}else if(type == 2){
				hideOtherMasks(View.VISIBLE, View.GONE);
			}
			chooseView.setVisibility(View.GONE);
		}else if(pkResult == 3){
			if(type == 1){
				setAppBackgrounds(R.drawable.cornfield_hot_mask_app_winner, View.GONE,
					R.drawable.cornfield_hot_mask_app_winner, View.GONE);
			}else if(type == 2){
				hideOtherMasks(View.GONE, View.GONE);
			}
			chooseView.setVisibility(View.GONE);
		}else{
			if(type == 1){
				setAppBackgrounds(R.drawable.hot_vote_add_app_bg, View.GONE,
					R.drawable.hot_vote_add_app_bg, View.GONE);
			}else if(type == 2){
				hideOtherMasks(View.GONE, View.GONE);
			}
		}
	}
	
	/**
	 * Sets each app side's background from a drawable resource id and shows or hides that side's
	 * mask.
	 */
	private void setAppBackgrounds(int resL,int leftVisibility,
			int resR,int rigthVisibility){
		appLayoutLeft.setBackgroundDrawable(getResources().getDrawable(resL));
		appMaskLeft.setVisibility(leftVisibility);
		appLayoutRight.setBackgroundDrawable(getResources().getDrawable(resR));
		appMaskRight.setVisibility(rigthVisibility);
	}
	
	// Both masks are always hidden, whatever visibility is passed in.
	private void hideOtherMasks(int leftVisibility,int rigthVisibility){
		otherMaskLeft.setVisibility(View.GONE);
		otherMaskRight.setVisibility(View.GONE);
	}

	/**
	 * Builds the vote URL from the item id and the side index ("1" or "2") and records votingInfo
	 * before sending.
	 */
	private void submitVote(String index) {
		String url = CornfieldUrls.postPkVoteUrl(info.id, index);
		votingInfo = info;

		// With an empty URL or no connection nothing is sent and the count added in vote() stays
		// as it is.
		if (!StringUtils.isEmpty(url)
				&& NetworkUtils.isConnected(CornApplication.getInstance())) {
			JsonRequest jr = new JsonRequest(url, null,
					new PkVoteResponseListener(HotPkItemView.this),
					new PkVoteErrorListener(HotPkItemView.this));
			RequestQueue.getInstance().add(jr);
		}
	}

	/**
	 * "Data" holds a JSON string, not an object, so it is parsed again with Gson. On success, while
	 * the card still shows the item voted on, the server totals replace the counts set in vote():
	 * pkACount goes to the left side and pkBCount to the right. A missing "Data" key throws
	 * JSONException, which is caught.
	 */
	void handleVoteResponse(JSONObject response) {
		VoteBackInfo mBackInfo = null;
		if (response != null) {
			try {
				String voteBack = response.getString("Data");
				if (!StringUtils.isEmpty(voteBack)) {
					mBackInfo = (new Gson()).fromJson(voteBack, new VoteBackInfoTypeToken(HotPkItemView.this).getType());
					if (mBackInfo != null && mBackInfo.isSuccess && votingInfo == info) {
						leftPkInfo.voteCount = mBackInfo.pkACount;
						rightPkInfo.voteCount = mBackInfo.pkBCount;
						if (activity != null) {
							titleView.updateVotes(mBackInfo.pkVoteType,
									leftPkInfo, rightPkInfo);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chooses the operation from the stored flag: an uncollected item sends op 1, a collected one
	 * op 2. The flag and icon change only when PkCollectListener receives a successful result for
	 * this item.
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
		// Collect icon tap: logs it with the item id, then sends the collect or uncollect request.
		if (v == collectView) {
			if (info != null) {
				AnalyticsManager.getInstance().recordClick("mIvCollect",
						String.format("%1$d", info.id));
			}
			collect();
		} else {
			// Any other tap on the card opens the detail screen with the item and its id as a
			// string; with no item bound the tap does nothing.
			if (info != null) {
				AnalyticsManager.getInstance().recordClick("",
						String.format("%1$d", info.id));
				Intent intent = new Intent(activity, ItemViewPkDetailActivity.class);
				intent.putExtra("extra_info", info);
				intent.putExtra("recordId", String.valueOf(info.id));
				activity.startActivity(intent);
			}
		}
	}
}
