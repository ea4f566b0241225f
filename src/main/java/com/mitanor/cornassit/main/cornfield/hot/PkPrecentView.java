/*
 * Two-label bar for a vote split. setPercent turns two counts into whole percentages that add up
 * to 100, uses them as the labels' text, and gives each label the other side's percentage as its
 * layout weight.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;

/**
 * pk百分比控制组件
 */
public class PkPrecentView extends FrameLayout {

  private TextView leftText;
  private TextView rightText;

  public PkPrecentView(Context context) {

    super(context, null);
  }

  public PkPrecentView(Context context, AttributeSet attrs) {

    super(context, attrs);
    initViews();
  }

  private void initViews() {

    LayoutInflater.from(getContext()).inflate(R.layout.common_cornfield_hot_precent, this, true);

    leftText = (TextView) findViewById(R.id.tv_left);
    rightText = (TextView) findViewById(R.id.tv_right);
  }

  public void setLeftText(String leftText) {

    this.leftText.setText(leftText);
  }

  public void setRightText(String rightText) {

    this.rightText.setText(rightText);
  }

  public void setPercent(long a, long b) {

    float aPercent;
    float bPercent;
    // Equal counts, including 0 and 0, give 50/50 without dividing.
    if (a == b) {
      aPercent = 50;
      bPercent = 50;
    } else {
      // Example: a = 1 and b = 2 give round(33.3) = 33 and 100 - 33 = 67, so the labels read 33%
      // and 67%.
      aPercent = Math.round((double) a / Long.valueOf(a + b) * 100);
      bPercent = 100 - aPercent;
    }

    leftText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, bPercent));
    rightText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, aPercent));

    String leftText = Integer.toString((int) aPercent) + "%";
    String rightText = Integer.toString((int) bPercent) + "%";
    setLeftText(leftText);
    setRightText(rightText);

  }
}
