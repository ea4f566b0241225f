/*
 * Frame layout that inflates its cover content into itself and forces its height from its width,
 * using a width:height ratio shared by all instances that is 200:174 unless setRatio changes it.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.mitanor.cornassit.R;

/**
 * 图片覆盖层
 */
public class PictureCoverLayout extends FrameLayout {

  /**
   * These are static, so setRatio on any instance changes the ratio for every instance measured
   * afterwards.
   */
  private static int ratioWidth = 200;
  private static int ratioHeight = 174;

  private int measuredHeight = 0;

  public PictureCoverLayout(Context context, AttributeSet attrs) {

    super(context, attrs);

    LayoutInflater.from(context).inflate(R.layout.cornfield_hot_picture_cover_layout, this, true);
  }

  public PictureCoverLayout(Context context) {

    this(context, null);
  }

  public void setRatio(int ratioWidth, int ratioHeight) {

    PictureCoverLayout.ratioWidth = ratioWidth;
    PictureCoverLayout.ratioHeight = ratioHeight;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Height is width × ratioHeight / ratioWidth, truncated; a 400px width gives 400 × 174 / 200 =
    // 348px, applied EXACTLY whatever the parent allowed.
    measuredHeight = (int) ((float) width * ratioHeight / ratioWidth);
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
