/*
 * Shows an image clipped to a rounded rectangle that fits inside the padding. setCornerRadius
 * stores the radius and requests a redraw. When the radius is positive, onDraw clips the canvas to
 * a rounded path before ImageView draws. Both setRoundDrawable overloads only forward to
 * ImageView, so all clipping happens in onDraw.
 */
package com.mitanor.cornassit.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（应用图标）：按设置的圆角半径裁剪后显示。
 */
public class RoundImageView extends ImageView {
    /**
     * Zero or a negative value turns clipping off, because onDraw clips only when the radius is
     * above zero.
     */
    private float cornerRadius;

    /**
     * The path and rect are reused and rebuilt on each clipped draw, so onDraw allocates no
     * objects.
     */
    private final Path clipPath = new Path();

    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 圆角半径（像素）。
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    /**
     * 显示图片，按圆角裁剪。
     */
    public void setRoundDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    /**
     * 显示位图，按圆角裁剪。
     */
    public void setRoundDrawable(android.graphics.Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            // The clip covers the content box: a 100 by 100 view with 10 px padding on every side
            // gets a rect from 10 to 90 on both axes.
            rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // save and restore bracket the clip so that it does not affect anything drawn on this
            // canvas after the view's content.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
