package com.mitanor.cornassit.common.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mitanor.cornassit.R;

import unnamed.InternalListView;
import unnamed.LegacyListView;
import unnamed.LoadingAnimationStyle;
import unnamed.LoadingLayout;
import unnamed.LoadingLayoutSet;
import unnamed.RefreshMode;
import unnamed.RefreshState;
import unnamed.ScrollDirection;

/**
 * List-based pull-to-refresh view. When listViewExtrasEnabled is set, it keeps its own loading layouts headerLoadingView and footerLoadingView, and
 * these stand in for the inherited ones while refreshing. headerLoadingView sits in a list header frame and footerLoadingView sits
 * in frame footerFrame.
 */
public class PullToRefreshListView extends
		PullToRefreshAdapterViewBase<ListView> {

	private LoadingLayout headerLoadingView, footerLoadingView;
	private FrameLayout footerFrame;
	private boolean listViewExtrasEnabled;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, RefreshMode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, RefreshMode mode,
			LoadingAnimationStyle style) {
		super(context, mode, style);
	}
	
	/**
	 * Exposes frame footerFrame. footerFrame stays null unless listViewExtrasEnabled was set when handleStyledAttributes(TypedArray) ran.
	 */
	public static FrameLayout getFooterFrame(PullToRefreshListView view) {
		return view.footerFrame;
	}

	@Override
	public final ScrollDirection getScrollDirection() {
		return ScrollDirection.VERTICAL;
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		/**
		 * Without the list's own loading layouts or with an empty adapter,
		 * the default handling applies.
		 */
		final ListAdapter adapter = refreshableView.getAdapter();

		if (!listViewExtrasEnabled || !isShowViewWhileRefreshing()
				|| null == adapter || adapter.isEmpty()) {
			super.onRefreshing(doScroll);
			return;
		}

		// The base handling runs with doScroll false here. Any scrolling happens in the block
		// below, after the list's own layout is made visible.
		super.onRefreshing(false);

		final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		final int selection;

		final int scrollToY;
		// PULL_FROM_END and MANUAL_REFRESH_ONLY use footer layout footerLoadingView and the last list position.
		// Every other mode uses header layout headerLoadingView and position 0. For example, with a count of 20,
		// selection is 19.
		switch (getCurrentMode()) {
		case PULL_FROM_END:
		case MANUAL_REFRESH_ONLY:
			origLoadingView = getFooterLayout();
			listViewLoadingView = footerLoadingView;
			oppositeListViewLoadingView = headerLoadingView;
			selection = refreshableView.getCount() - 1;
			scrollToY = getScrollY() - getFooterSize();
			break;
		default:
			origLoadingView = getHeaderLayout();
			listViewLoadingView = headerLoadingView;
			oppositeListViewLoadingView = footerLoadingView;
			selection = 0;
			scrollToY = getScrollY() + getHeaderSize();
			break;
		}

		origLoadingView.reset();
		origLoadingView.hideAllViews();

		// Make sure the opposite end is hidden
		oppositeListViewLoadingView.setVisibility(View.GONE);

		// Show the ListView Loading View
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.refreshing();

		if (doScroll) {
			disableLoadingLayoutVisibilityChanges();

			setHeaderScroll(scrollToY);

			// Make sure the ListView is scrolled to show the loading
			// header/footer
			refreshableView.setSelection(selection);

			smoothScrollTo(0);
		}
	}


	@Override
	protected void onReset() {
		if (!listViewExtrasEnabled) {
			super.onReset();
			return;
		}

		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final int scrollToHeight, selection;

		final boolean scrollLvToEdge;

		switch (getCurrentMode()) {
		case PULL_FROM_END:
		case MANUAL_REFRESH_ONLY:
			originalLoadingLayout = getFooterLayout();
			listViewLoadingLayout = footerLoadingView;
			scrollToHeight = getFooterSize();
			selection = refreshableView.getCount() - 1;
			// "Near the edge" means within one position. With selection 19, a last visible
			// position of 18, 19 or 20 counts.
			scrollLvToEdge = Math.abs(refreshableView
					.getLastVisiblePosition() - selection) <= 1;
			break;
		default:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = headerLoadingView;
			// The sign is the reverse of scrollToY in onRefreshing(boolean): negative for the start end,
			// positive for the end.
			scrollToHeight = -getHeaderSize();
			selection = 0;
			scrollLvToEdge = Math.abs(refreshableView
					.getFirstVisiblePosition() - selection) <= 1;
			break;
		}

		// If the ListView's own loading layout is showing, switch back to
		// the original one
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

			originalLoadingLayout.showInvisibleViews();

			// Hide the ListView Header/Footer
			listViewLoadingLayout.setVisibility(View.GONE);

			// Only re-position when the list sits near its edge and is not
			// refreshing manually
			if (scrollLvToEdge && getState() != RefreshState.MANUAL_REFRESHING) {
				refreshableView.setSelection(selection);
				setHeaderScroll(scrollToHeight);
			}
		}

		// Finally, call up to super
		super.onReset();
	}

	@Override
	protected LoadingLayoutSet createLoadingLayoutSet(
			final boolean includeStart, final boolean includeEnd) {
		LoadingLayoutSet proxy = super.createLoadingLayoutSet(includeStart,
				includeEnd);
		if (listViewExtrasEnabled) {
			final RefreshMode mode = getMode();

			if (includeStart && mode.showsStartLayout()) {
				proxy.addLayout(headerLoadingView);
			}
			if (includeEnd && mode.showsEndLayout()) {
				proxy.addLayout(footerLoadingView);
			}
		}
		return proxy;
	}

	/**
	 * Uses InternalListView from API 9 (Gingerbread) up, and LegacyListView below that.
	 */
	protected ListView createListView(Context context, AttributeSet attrs) {
		final ListView lv;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			lv = new InternalListView(this, context, attrs);
		} else {
			lv = new LegacyListView(this, context, attrs);
		}
		return lv;
	}
	
	protected ListView createListViewWithListId(Context context, AttributeSet attrs) {
		ListView lv = createListView(context, attrs);
		// Gives the list the standard android.R.id.list id.
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void handleStyledAttributes(TypedArray attrs) {
		super.handleStyledAttributes(attrs);
		listViewExtrasEnabled = attrs.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);

		if (listViewExtrasEnabled) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL);

			FrameLayout frame = new FrameLayout(getContext());
			headerLoadingView = createLoadingLayout(getContext(), RefreshMode.PULL_FROM_START,
					attrs);
			// Both layouts start GONE; only onRefreshing(boolean) makes one visible.
			headerLoadingView.setVisibility(View.GONE);
			frame.addView(headerLoadingView, lp);
			refreshableView.addHeaderView(frame, null, false);

			// Frame footerFrame is built here but not attached to the list in this method.
			footerFrame = new FrameLayout(getContext());
			footerLoadingView = createLoadingLayout(getContext(), RefreshMode.PULL_FROM_END, attrs);
			footerLoadingView.setVisibility(View.GONE);
			footerFrame.addView(footerLoadingView, lp);

			if (!attrs.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createListViewWithListId(context, attrs);
	}
}
