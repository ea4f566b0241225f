/*
 * Shows two equal-width image cells side by side, each tagged with its index (0 or 1). A tap
 * records a click with that index and, if an ad list is held, opens the ad at the same index
 * through the promotion manager.
 */
package com.mitanor.cornassit.main.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.DisplayOptions;
import unnamed.ImageLoader;
import unnamed.PromotionManager;

public class AdFlatWidget extends LinearLayout implements View.OnClickListener {

	private DisplayOptions displayOptions;
	private List<AdInfo> ads;

	public AdFlatWidget(Context context) {
		this(context, null);
	}

	public AdFlatWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Display options are taken from the shared image loader once, at construction.
		displayOptions = ImageLoader.getInstance().getDisplayOptions();
		setOrientation(HORIZONTAL);
		int margin = DensityUtils.dipToPx(context, 2.0F);
		for (int i = 0; i < 2; i++) {
			ImageView img = new ImageView(context);
			img.setTag(i);
			img.setOnClickListener(this);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Weight 1 on both cells with MATCH_PARENT splits the width evenly between them.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			// The first cell gets 2dp only on its right and the second only on its left, so the
			// outer edges stay flush and the gap between them is 4dp.
			params.setMargins(i == 0 ? 0 : margin, 0, i == 1 ? 0 : margin, 0);
			addView(img, params);
		}
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Only views carrying an Integer tag are handled, and the constructor gives each cell one.
		if (tag != null && tag instanceof Integer) {
			Integer position = (Integer) tag;
			AnalyticsManager.getInstance().recordClick("AdFlatWidget", position.toString());
			if (ads != null) {
				PromotionManager.getInstance().openAd(getContext(), ads.get(position), "");
			}
		}
	}

}
