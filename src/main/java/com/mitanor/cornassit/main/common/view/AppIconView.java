/*
 * An ImageView that draws its picture stretched to the view's bounds and can paint masks on top of
 * it. While progress is in [0, 1), it paints a rounded-corner mask bitmap over the whole view and
 * then a dark pie wedge centred in the view. A separate flag lays a dark rounded overlay over
 * everything. The mask bitmap and both paints are static, so every instance shares them; the first
 * constructor call builds them, and later calls reuse them.
 */
package com.mitanor.cornassit.main.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mitanor.cornassit.R;

import unnamed.DensityUtils;

/**
 * 此类用于自定义应用图标的效果
 *
 */
public class AppIconView extends ImageView {
    /**
     * Loaded from a drawable resource and shared by all instances; it is loaded again only when it
     * is null or has been recycled.
     */
    private static Bitmap maskBitmap;
    /**
     * Paints with a BitmapShader over maskBitmap, so drawRoundRect fills the rounded shape with
     * the bitmap instead of a flat color.
     */
    private static Paint maskPaint;
    /**
     * Semi-transparent black, used both for the progress wedge and for the full dark overlay.
     */
    private static Paint overlayPaint;

    /**
     * Any value outside [0, 1), including the default -1 and a finished 1, draws no progress mask.
     */
    private float progress = -1f;   // 当前进度,-1.f代表不显示遮罩
    private int arcRadius = 0;      // 扇形遮罩的半径
    private int cornerRadius = 0;

    private boolean showOverlay = false;    // 是否显示暗色遮罩效果

    public AppIconView(Context context) {
        this(context, null);
    }

    public AppIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initResources();
    }

    /**
     * 初始化资源及相关变量
     */
    private void initResources() {
        setScaleType(ScaleType.FIT_XY);

        // Bitmaps are checked for recycling because a recycled bitmap can no longer be drawn.
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            maskBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.item_icon_download_bg_mask)).getBitmap();
        }

        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            // CLAMP with no shader matrix draws the bitmap at its own size from the top-left
            // corner and repeats its edge pixels past its bounds.
            BitmapShader bs = new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            maskPaint.setShader(bs);
        }

        if (overlayPaint == null) {
            overlayPaint = new Paint();
            overlayPaint.setAntiAlias(true);
            overlayPaint.setColor(0x99000000);
        }

        arcRadius = DensityUtils.dpToPx(getContext(), 17);
        cornerRadius = DensityUtils.dpToPx(getContext(), 12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that both masks land on top of it.
        super.onDraw(canvas);

        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        int cenX = canvasWidth / 2;
        int cenY = canvasHeight / 2;

        if (progress >= 0 && progress < 1f) {
            // 首先画一个圆角矩形遮罩
            RectF dstRectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(dstRectF, cornerRadius, cornerRadius, maskPaint);

            // 画扇形遮罩效果
            RectF overlayRectF = new RectF(cenX - arcRadius, cenY - arcRadius, cenX + arcRadius, cenY + arcRadius);
            // The wedge starts at the progress point and sweeps clockwise to the top (drawArc's 0°
            // is 3 o'clock). Example: progress 0.25 gives a start of 0° and a sweep of 270°,
            // darkening three quarters; progress 0 gives -90° and a full 360° circle.
            float finalDegree = 360f * progress - 90f;
            // useCenter true closes the arc through the centre, so it draws a filled pie slice
            // rather than a curved band.
            canvas.drawArc(overlayRectF, finalDegree, 270f - finalDegree, true, overlayPaint);
        }

        // 画暗色遮罩效果
        if (showOverlay) {
            // Drawn after the progress mask, so a view can show both at once.
            RectF dstRectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(dstRectF, cornerRadius, cornerRadius, overlayPaint);
        }
    }


}
