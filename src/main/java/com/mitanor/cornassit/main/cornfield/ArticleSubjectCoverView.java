/*
 * An ImageView whose height follows the aspect ratio of the image it currently shows. Setting a
 * bitmap or drawable records that image's size, and the next measure pass uses it.
 */
package com.mitanor.cornassit.main.cornfield;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ArticleSubjectCoverView extends ImageView {
	private int imageWidth = 0;
	private int imageHeight = 0;

	public ArticleSubjectCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArticleSubjectCoverView(Context context) {
		this(context, null);
	}

	/**
	 * With width 1080 and a 640x360 image, the height is forced to 1080 * 360 / 640 = 607. Until
	 * both image dimensions are positive, the parent's height spec is used.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeW = MeasureSpec.getSize(widthMeasureSpec);

		// Keep the image's aspect ratio once its size is known.
		super.onMeasure(
				widthMeasureSpec,
				(imageWidth > 0 && imageHeight > 0) ? MeasureSpec
						.makeMeasureSpec((int) ((float) sizeW * imageHeight / imageWidth),
								MeasureSpec.EXACTLY) : heightMeasureSpec);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// A null image keeps the size of the image shown before it.
		if (bm != null) {
			imageWidth = bm.getWidth();
			imageHeight = bm.getHeight();
		}
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable != null) {
			// Drawables without an intrinsic size report -1, which makes onMeasure fall back to
			// the parent's height.
			imageWidth = drawable.getIntrinsicWidth();
			imageHeight = drawable.getIntrinsicHeight();
		}
		super.setImageDrawable(drawable);
	}
}
