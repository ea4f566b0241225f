/*
 * Auto-scrolling image pager whose height follows a fixed 720x300 design ratio. setAdInfos keeps
 * the ad list and passes their image URLs to the pager. initView re-applies the stored list and
 * starts scrolling, and stopAndReleaseViews undoes both. A tap on a page opens the matching ad
 * with sourceTag.
 */
package com.mitanor.cornassit.main.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.common.view.AutoScrollViewPager;
import com.mitanor.cornassit.main.data.AdInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.PromotionManager;

public class AdScrollWidght extends AutoScrollViewPager {

	private static int designWidth = 720;
	private static int designHeight = 300;
	/**
	 * Static, so every instance shares it, and each measure pass overwrites it.
	 */
	private static int scaledHeight = 0;
	private List<AdInfo> adInfos;
	private String sourceTag;
	
	public AdScrollWidght(Context context) {
		this(context, null);
	}

	public AdScrollWidght(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndicatorRes(R.drawable.ad_widget_indicator_normal, R.drawable.ad_widget_indicator_selected);
		// Pages advance every 3000 ms once scrolling starts.
		setInterval(3000);
	}
	
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is derived from the width at 300/720. For example, a width of 1080 gives 1080 *
		// 300 / 720 = 450.
		scaledHeight = (int) (width * designHeight / (float) designWidth);
		// A width of 0 makes the height 0, and then the parent's own height spec is used
		// unchanged.
		heightMeasureSpec = scaledHeight > 0 ? MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAdInfos(List<AdInfo> adInfos) {
		// A null list is ignored, so the previously stored ads and images stay in place.
		if (adInfos != null) {
			this.adInfos = adInfos;
			List<String> urls = new ArrayList<String>();
			for (AdInfo adInfo : adInfos) {
				urls.add(adInfo.getImgUrl());
			}
			setImageUrls(urls);
		}
	}

	public void initView() {
		// Passes the stored list back through setAdInfos so the images are rebuilt before
		// scrolling restarts.
		setAdInfos(adInfos);
		startAutoScroll();
	}

	public void stopAndReleaseViews() {
		stopAutoScroll();
		releaseViews();
	}

	@Override
	protected void onIndicatorClick(int position) {
		super.onIndicatorClick(position);
		// The bounds check skips positions with no matching ad, and also the case where no list
		// was ever set.
		if (adInfos != null && position < adInfos.size()) {
			PromotionManager.getInstance().openAd(getContext(), adInfos.get(position), sourceTag);
		}
	}

}
