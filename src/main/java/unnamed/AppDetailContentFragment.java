/*
 * Fills the content tab of an app detail screen from an AppBaseInfo: editorial reviews, a
 * collapsible description, a changelog, screenshot thumbnails, tags, gifts and "guess you like"
 * suggestions. The layout is inflated in onCreateView and the description views are looked up in
 * onActivityCreated, so bindAppInfo must run after that, since it relies on getView() and those
 * cached views. Helper classes in this package keep a reference to the fragment, read or write its
 * package-private fields (detail, expandIcon, descriptionText, expandedState, previewHeight) and
 * call back into loadScreenshots, showGifts and showGuessYouLike. Gifts and suggestions arrive
 * asynchronously through JSON requests, and gifts are requested again after an account login
 * event.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.view.ExpandableHeightGridView;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;
import com.mitanor.cornassit.main.common.view.AppIconView;
import com.mitanor.cornassit.main.data.GiftInfo;
import com.mitanor.cornassit.main.data.GiftWrap;
import com.mitanor.cornassit.main.mine.gift.GiftView;

import java.util.List;

public class AppDetailContentFragment extends BaseFragment implements AccountListener {

	/**
	 * Pixel height of the screenshot strip, read from a dimension resource in onActivityCreated;
	 * ThumbnailLoadListener sizes each thumbnail to it.
	 */
	int previewHeight;
	AppBaseInfo appInfo;
	/**
	 * Set by bindAppInfo and read by the screenshot, tag and click helpers, which therefore only
	 * work once a non-null detail has been bound.
	 */
	AppBaseInfo.Detail detail;
	private boolean loaded = false;
	private View descriptionLayout;
	private View.OnClickListener descriptionToggleListener;
	TextView descriptionText;
	ImageView expandIcon;
	/**
	 * The collapsed (1) or expanded (2) description state of this fragment.
	 */
	int expandedState = 1;
	private View.OnClickListener screenshotClickListener;

	public AppDetailContentFragment() {
		super("");
		// Created in the constructor so they already exist when initViews and loadScreenshots
		// attach them to views.
		descriptionToggleListener = new DescriptionToggleListener(this);
		screenshotClickListener = new ScreenshotClickListener(this);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Registered in onCreate and removed in onDestroy, so login events stop reaching the
		// fragment once it is destroyed.
		AccountManager.getHandler().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AccountManager.getHandler().removeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		return layoutinflater.inflate(R.layout.appdetail_tab_content, viewgroup, false);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		previewHeight = getResources().getDimensionPixelSize(R.dimen.appdetail_app_preview_height);
		initViews();
	}

	private void initViews() {
		View view = getView();
		descriptionLayout = view.findViewById(R.id.layout_description);
		descriptionLayout.setOnClickListener(descriptionToggleListener);
		descriptionText = (TextView) view.findViewById(R.id.tv_description);
		expandIcon = (ImageView) view.findViewById(R.id.iv_updown);
	}

	public void bindAppInfo(AppBaseInfo appbaseinfo) {
		// A null info is ignored. A non-null info that has no detail still replaces appInfo, so a
		// later login event can request gifts for it.
		if (appbaseinfo == null) {
			return;
		}
		appInfo = appbaseinfo;
		detail = appInfo.getDetail();
		if (detail == null) {
			return;
		}
		View view = getView();
		TextView textview = (TextView) view.findViewById(R.id.tv_editorial_reviews);
		String reviews;
		if (detail.editorialReviews != null) {
			reviews = detail.editorialReviews;
		} else {
			reviews = "";
		}
		textview.setText(reviews);
		TextView contentView = (TextView) view.findViewById(R.id.tv_description);
		String description;
		if (detail.description != null) {
			description = detail.description;
		} else {
			description = "";
		}
		contentView.setText(description);
		(new Handler()).post(new DescriptionLineCountChecker(this, contentView));
		contentView = (TextView) view.findViewById(R.id.tv_update_description);
		// A null or whitespace-only update description hides the whole changelog section instead
		// of showing empty text.
		if (detail.updateDescription != null && !StringUtils.isEmpty(detail.updateDescription.trim())) {
			String changelog;
			if (detail.updateDescription != null) {
				changelog = detail.updateDescription;
			} else {
				changelog = "";
			}
			contentView.setText(changelog);
		} else {
			view.findViewById(R.id.layout_changelog).setVisibility(View.GONE);
		}
		(new Handler()).postDelayed(new LoadScreenshotsTask(this), 100L);
		bindTags();
		loadGifts();
		loadGuessYouLike();
	}

	final void loadScreenshots() {
		List<String> list = detail.screenShots;
		if (list == null || list.size() <= 0) {
			return;
		}
		List<String> largeList = detail.screenShotsLarge;
		LinearLayout linearlayout = (LinearLayout) getView().findViewById(R.id.layout_preview);
		// At most five thumbnails. Empty URLs are skipped without renumbering, so URLs ["a", "",
		// "c"] add two views that can carry tags 0 and 2, which keeps each tag equal to its index
		// in screenShotsLarge.
		int count = Math.min(5, list.size());
		for (int i = 0; i < count; i++) {
			String s = (String) list.get(i);
			if (!StringUtils.isEmpty(s)) {
				ImageView imageview = new ImageView(getActivity());
				// Only thumbnails with a large image get a position tag
				if (largeList != null && largeList.size() > i) {
					imageview.setTag(Integer.valueOf(i));
				}
				imageview.setOnClickListener(screenshotClickListener);
				linearlayout.addView(imageview);
				// Width and scaling are applied only when the bitmap arrives in
				// ThumbnailLoadListener.
				ImageLoader.getInstance().loadImage(s, 0, 0, new ThumbnailLoadListener(this, imageview));
			}
		}

	}

	private void bindTags() {
		// With no tags the tag section is hidden; otherwise the grid is set to expanded and the
		// adapter also handles its item clicks.
		if (detail.tag != null && detail.tag.size() > 0) {
			ExpandableHeightGridView expandableheightgridview = (ExpandableHeightGridView) getView()
					.findViewById(R.id.tag_gridview);
			expandableheightgridview.setExpanded(true);
			TagAdapter tagadapter = new TagAdapter(getActivity(), detail.tag);
			expandableheightgridview.setAdapter(tagadapter);
			expandableheightgridview.setOnItemClickListener(tagadapter);
		} else {
			getView().findViewById(R.id.layout_tag).setVisibility(View.GONE);
		}
	}

	private void loadGifts() {
		// An empty gift URL sends no request; request errors go to GiftErrorListener, which
		// ignores them.
		String s = GiftManager.getAppGiftUrl(appInfo.getPackageName());
		if (!StringUtils.isEmpty(s)) {
			JsonRequest request = new JsonRequest(s, null, new GiftListCallback(this), new GiftErrorListener(this));
			RequestQueue.getInstance().add(request);
		}
	}

	void showGifts(List<GiftInfo> list) {
		// A null or empty list leaves the gift view's visibility unchanged.
		if (list == null || list.size() <= 0) {
			return;
		} else {
			GiftView giftview = (GiftView) getView().findViewById(R.id.giftview);
			giftview.setVisibility(View.VISIBLE);
			GiftWrap giftwrap = new GiftWrap();
			giftwrap.giftList = list;
			giftwrap.isExpand = true;
			giftview.bind(giftwrap);
			return;
		}
	}

	private void loadGuessYouLike() {
		String s = UrlBuilder.getGuessYouLikeUrl(appInfo.getPackageName(), appInfo.getCategoryId());
		if (!StringUtils.isEmpty(s)) {
			JsonRequest request = new JsonRequest(s, null, new GuessYouLikeCallback(this), new GuessErrorListener(this));
			RequestQueue.getInstance().add(request);
		}
	}

	final void showGuessYouLike(List<AppBaseInfo> list) {
		// The activity check covers a response that arrives after the fragment has been detached.
		if (list != null && list.size() > 0) {
			FragmentActivity activity = getActivity();
			if (activity == null) {
				return;
			}
			View view = getView().findViewById(R.id.layout_guessyoulike);
			view.setVisibility(View.VISIBLE);
			LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.container);
			LayoutInflater inflater = LayoutInflater.from(activity);
			ImageLoader imageloader = ImageLoader.getInstance();
			DisplayOptions displayoptions = imageloader.getDefaultOptions();
			int spacing = DensityUtils.dipToPx(activity, 18F);
			int i = 0;
			// Always adds four item slots with an 18 dp by 1 px spacer between neighbours; with
			// two apps, four items and three spacers are added and the last two items stay
			// unbound.
			while (i < 4) {
				if (i > 0) {
					linearlayout.addView(new View(activity), new LinearLayout.LayoutParams(spacing, 1));
				}
				View view1 = inflater.inflate(R.layout.appdetail_guessyoulike_item, linearlayout, false);
				linearlayout.addView(view1);
				if (i < list.size()) {
					AppBaseInfo appbaseinfo = (AppBaseInfo) list.get(i);
					AppIconView appiconview = (AppIconView) view1.findViewById(R.id.iv_icon);
					imageloader.displayImage(appbaseinfo.getIconUrl(), appiconview, displayoptions, null);
					TextView nameView = (TextView) view1.findViewById(R.id.tv_name);
					String s;
					if (appbaseinfo.getName() != null) {
						s = appbaseinfo.getName();
					} else {
						s = "";
					}
					nameView.setText(s);
					TextView sizeView = (TextView) view1.findViewById(R.id.tv_size);
					if (appbaseinfo.getFileSize() != null) {
						s = appbaseinfo.getFileSize();
					} else {
						s = "";
					}
					sizeView.setText(s);
					DownloadButton downloadButton = (DownloadButton) view1.findViewById(R.id.download_widget);
					downloadButton.setVisibility(View.VISIBLE);
					downloadButton.setShowSize(false);
					downloadButton.setShowIcon(false);
					// The button state comes from the current download task looked up by the app's
					// download id.
					downloadButton.updateState(appbaseinfo, DownloadTaskManager.getInstance().getTask(
							appbaseinfo.getDownloadIden()));
					view1.setOnClickListener(new GuessItemClickListener(this, appbaseinfo));
				}
				i++;
			}
		}
	}

	@Override
	public void loadData() {
		loaded = true;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void onAccountChanged(AccountEvent accountevent, int i) {
		// Only a LOGIN event whose int argument is 1, after some info has been bound, sends a new
		// gift request.
		if (accountevent == AccountEvent.LOGIN && i == 1 && appInfo != null) {
			loadGifts();
		}
	}
}
