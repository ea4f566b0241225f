package com.mitanor.cornassit.main.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 专题封面ImageView
 * 
 * 
 */
public class SubjectCoverView extends ImageView {

	/**
	 * Shared by all instances: it is computed for the last width measured and reused while that
	 * width stays the same.
	 */
	private static int coverHeight = 0;
	private static int coverWidth = 0;
	private static int referenceWidth = 670;
	private static int referenceHeight = 310;

	public SubjectCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

		// Height keeps the 670:310 ratio. For example, width 1080 gives (int)(1080 × 310 / 670) =
		// 499.
		if (coverHeight <= 0 || widthSize != coverWidth) {
			coverWidth = widthSize;
			//按比例确定封面的高度
			coverHeight = (int) ((float) widthSize * referenceHeight / referenceWidth);
		}

		// A zero width leaves the height at 0, so normal measuring applies and the next measure
		// tries again.
		if (coverHeight > 0) {
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(coverHeight,
					View.MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
