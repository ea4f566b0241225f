/*
 * Horizontal drag control for picking one of two sides. It takes every touch away from its
 * children and lets a drag that starts over the centered content view slide that view left or
 * right. On release it reports a side to its PkChooseListener if the slide went far enough, then
 * snaps back to the center. While a drag is under way, it stops CornFieldHotFragment.listView from
 * intercepting the touches.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mitanor.cornassit.R;

import unnamed.CornFieldHotFragment;
import unnamed.PkChooseListener;

/**
 * pk选择控制组件
 */
public class PkChooseView extends FrameLayout {

  private PkChooseListener listener;

  private AnimationDrawable animation;
  private ImageView pkImage;
  private View contentView;

  private float lastX;
  private int downX;
  private int leftBound;
  private int rightBound;
  private int scrollOffset;
  private int slideRange = 0;

  public PkChooseView(Context context, AttributeSet attrs) {

    super(context, attrs);
    contentView = LayoutInflater.from(context).inflate(R.layout.vote_contorl_view, this, false);
    pkImage = (ImageView) contentView.findViewById(R.id.iv_pk);
    this.addView(contentView);
  }

  public PkChooseView(Context context) {

    this(context, null);
  }

  public void startAnimation() {

    try {
      pkImage.setImageResource(R.drawable.cornfield_hot_pk_anim);
      animation = (AnimationDrawable) pkImage.getDrawable();
      if (animation != null) {
        animation.start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void stopAnimation() {

    try {
      pkImage.setImageResource(R.drawable.cornfield_hot_iv_pk_normal);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null argument is ignored, so once a listener is set it cannot be cleared here.
   */
  public void setListener(PkChooseListener listener) {

    if (listener != null) {
      this.listener = listener;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {

    // Claims every touch stream, so children never receive touches and onTouchEvent handles them
    // all.
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:

        lastX = event.getX();
        downX = (int) event.getX();
        int width = contentView.getWidth();
        // Horizontal bounds of the content, taken as centered: a 300px view with 100px content
        // gives 100 to 200.
        leftBound = getWidth() / 2 - width / 2;
        rightBound = getWidth() / 2 + width / 2;
        // Only a press strictly inside those bounds starts a drag; ACTION_MOVE checks the same
        // bounds again.
        if (downX > leftBound && downX < rightBound) {
          if (CornFieldHotFragment.listView != null) {
            CornFieldHotFragment.listView.requestDisallowInterceptTouchEvent(true);
          }
          if (listener != null) {
            listener.onDragStart();
          }
        }
        break;
      case MotionEvent.ACTION_UP:

      case MotionEvent.ACTION_CANCEL:

        if (listener != null) {
          // A drag past a third of the width selects a side. For example, with a 300px view, an
          // offset of 100 or more calls onLeftSelected(1), and -100 or less calls
          // onRightSelected(2). Dragging left gives a positive offset.
          if (scrollOffset >= (getWidth() / 3)) {
            listener.onLeftSelected(1);
          }
          if (scrollOffset <= (-getWidth() / 3)) {
            listener.onRightSelected(2);
          }
        }
        // Reset after every release, so the next gesture starts from zero.
        scrollOffset = 0;
        scrollTo(0, 0);

        if (CornFieldHotFragment.listView != null) {
          CornFieldHotFragment.listView.requestDisallowInterceptTouchEvent(false);
        }

        break;
      case MotionEvent.ACTION_MOVE:

        if (downX < leftBound || downX > rightBound) {
          break;
        }

        float x = event.getX();
        // delta is positive when the finger moves left, and a positive scrollX also moves the
        // content left.
        float delta = lastX - x;
        lastX = x;

        int w = getWidth();

        // Read before this move is applied for the clamp below, then refreshed once it is applied.
        scrollOffset = getScrollX();
        // slideRange stays 0, so the content can slide half the view width each way, for example
        // 150px in a 300px view.
        int maxScroll = (w - slideRange) / 2;

        if (scrollOffset + delta > maxScroll) {
          scrollTo(maxScroll, 0);
        } else if (scrollOffset + delta < maxScroll * -1) {
          scrollTo(maxScroll * -1, 0);
        } else {
          scrollBy((int) delta, 0);
        }
        scrollOffset = getScrollX();

        break;
    }

    // Returning true keeps the following move and up events coming to this view.
    return true;
  }

}
