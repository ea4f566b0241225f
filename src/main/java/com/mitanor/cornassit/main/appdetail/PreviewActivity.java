/*
 * Shows screenshots full screen in a pager: the launching intent supplies the image URLs and the
 * page to start on. Attaching the adapter waits for the first layout, so the pager is set up once
 * it has a size. The bitmap array has one slot per URL, is shared with the adapter through the
 * static accessors, and every bitmap still held is recycled when the screen is destroyed. Any
 * click handled here ends the screen.
 */
package com.mitanor.cornassit.main.appdetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;

import java.util.List;

import unnamed.PreviewPagerAdapter;

/**
 * 截图预览界面
 */
public class PreviewActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
	
	private List<String> imageUrls;
	private Bitmap[] bitmaps;
	private ViewPager viewPager;
	private PreviewPagerAdapter adapter;
	
	private int position = 0;

	public static List getImageUrls(PreviewActivity activity) {
		return activity.imageUrls;
	}

	public static Bitmap[] getBitmaps(PreviewActivity activity) {
		return activity.bitmaps;
	}

	public static ViewPager getViewPager(PreviewActivity activity) {
		return activity.viewPager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdetail_preview);
		//设置Activity全屏展示打开
		getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		);

		Bundle data = getIntent().getExtras();
		if (data != null) {
			imageUrls = data.getStringArrayList("extra_url");
			position = data.getInt("extra_position", 0);
		}
		
		if (imageUrls != null && imageUrls.size() > 0) {
			// The array stays null when no URLs arrive, and onDestroy then has nothing to recycle.
			bitmaps = new Bitmap[imageUrls.size()];
		}
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter is created here but is only attached in onGlobalLayout.
		adapter = new PreviewPagerAdapter(this, this);
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		int length = bitmaps != null ? bitmaps.length : 0;
		for (int i = 0; i < length; i++) {
			Bitmap bitmap = bitmaps[i];
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// Each slot is cleared after recycling, so nothing keeps a recycled bitmap.
			bitmaps[i] = null;
		}
	}

	@Override
	public void onGlobalLayout() {
        viewPager.setAdapter(adapter);
		// Opens at the requested screenshot, page 0 when no position extra was given.
		viewPager.setCurrentItem(position);
		viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick(
				"Preview",
				"close"
		);
		finish();
	}
}
