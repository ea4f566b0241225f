package com.mitanor.cornassit.main.cornfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The width is derived from the height at 200:174. measuredHeight holds that width.
 */
public class StandardCoverView extends ImageView {
	private int measuredHeight = 0;
	private static int ratioWidth = 200;
	private static int ratioHeight = 174;

	public StandardCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeH = MeasureSpec.getSize(heightMeasureSpec);

		// The width is derived from this view's height on every measure pass.
		// A height of 348 gives 400.
		measuredHeight = (int) ((float) sizeH * ratioWidth / ratioHeight);
		super.onMeasure((measuredHeight > 0) ? MeasureSpec.makeMeasureSpec(
				measuredHeight, MeasureSpec.EXACTLY) : widthMeasureSpec,
				heightMeasureSpec);
	}
}
