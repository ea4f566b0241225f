/*
 * Relative layout whose height is forced from its width at a fixed 324:242 ratio.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Pk封面蒙层
 */
public class PkCoverLayout extends RelativeLayout {

  /**
   * Design ratio shared by all instances; nothing in this class changes it.
   */
  private static int designWidth = 324;
  private static int designHeight = 242;

  private int measuredHeight = 0;

  public PkCoverLayout(Context context, AttributeSet attrs) {

    super(context, attrs);

  }

  public PkCoverLayout(Context context) {

    this(context, null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int width = MeasureSpec.getSize(widthMeasureSpec);

    // A 648px width gives 648 × 242 / 324 = 484px; the result is truncated and applied EXACTLY.
    measuredHeight = (int) ((float) width * designHeight / designWidth);

    heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}
