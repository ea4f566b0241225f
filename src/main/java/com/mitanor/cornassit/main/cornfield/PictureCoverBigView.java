/*
 * An ImageView that sets its height from its width using a fixed ratio, 670:224 unless setRatio
 * changes it. The height is cached after the first measure pass that yields a positive value.
 */
package com.mitanor.cornassit.main.cornfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PictureCoverBigView extends ImageView {
	/**
	 * Stays at 0 while the measured width is 0, so the height is computed again on the next pass.
	 */
	private int measuredHeight = 0;
	private int ratioWidth = 670;
	private int ratioHeight = 224;

	public PictureCoverBigView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PictureCoverBigView(Context context) {
		this(context, null);
	}

	/**
	 * Affects the height only if called before a positive height has been cached.
	 */
	public void setRatio(int ratioW, int ratioH) {
		this.ratioWidth = ratioW;
		this.ratioHeight = ratioH;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeW = MeasureSpec.getSize(widthMeasureSpec);

		// The height is computed on the first measure only.
		if (measuredHeight <= 0) {
			// With the default ratio, a width of 670 gives a height of 224.
			measuredHeight = (int) ((float) sizeW * ratioHeight / ratioWidth);
		}
		super.onMeasure(widthMeasureSpec,
				measuredHeight > 0 ? MeasureSpec.makeMeasureSpec(
						measuredHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
	}
}
