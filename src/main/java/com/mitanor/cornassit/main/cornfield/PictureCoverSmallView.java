/*
 * An ImageView whose height tracks its width at a 200:174 ratio, recomputed on every measure pass.
 */
package com.mitanor.cornassit.main.cornfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PictureCoverSmallView extends ImageView {
	private static int ratioWidth = 200;
	private static int ratioHeight = 174;
	private int measuredHeight = 0;

	public PictureCoverSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PictureCoverSmallView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeW = MeasureSpec.getSize(widthMeasureSpec);

		// A width of 400 gives 400 * 174 / 200 = 348; a width of 0 gives an exact height of 0.
		measuredHeight = (int) ((float) sizeW * ratioHeight / ratioWidth);
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
	}
}
