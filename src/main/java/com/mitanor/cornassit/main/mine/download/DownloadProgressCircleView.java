/*
 * Draws a circular download indicator: a thin full-circle track, a progress arc swept clockwise
 * from the top, and a centered icon chosen by download state. Bitmaps, colors, stroke widths and
 * the bitmap paint are static and shared by all instances; init fills whichever are still unset,
 * while each instance builds its own two stroke paints. updateProgress stores state and progress
 * and invalidates, and onDraw reads them on the next pass.
 */
package com.mitanor.cornassit.main.mine.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.mitanor.cornassit.R;

import unnamed.DensityUtils;
import unnamed.DownloadState;

public class DownloadProgressCircleView
	extends View
{
	private static int progressStrokeWidth = 0;
	private static int trackStrokeWidth = 0;
	// -1 表示颜色尚未加载
	private static int progressColor = -1;
	private static int trackColor = -1;
	private static Paint bitmapPaint;

	private float progress = 0.0f;
	private Paint progressPaint;
	private Paint trackPaint;
	private DownloadState state = DownloadState.TO_DOWNLOAD;

	private int color = -1;

	private Bitmap icon;
	private static Bitmap continueBitmap;
	private static Bitmap pauseBitmap;

	public DownloadProgressCircleView( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		// 初始化画笔
		init();
	}

	public DownloadProgressCircleView( Context context )
	{
		this( context, null );
	}

	/**
	 * The resource must resolve to a BitmapDrawable; any other drawable type fails the cast with
	 * ClassCastException.
	 */
	private Bitmap loadBitmap( Resources res, int drawableId )
	{
		Drawable drawable = res.getDrawable( drawableId );
		return ( (BitmapDrawable) drawable ).getBitmap();
	}

	private void init()
	{
		Resources res = getResources();

		// Reloaded when unset or recycled, so a bitmap that has been recycled is not drawn.
		if ( continueBitmap == null || continueBitmap.isRecycled() )
		{
			continueBitmap = loadBitmap( res,
				R.drawable.download_progress_circle_continue );
		}

		if ( pauseBitmap == null || pauseBitmap.isRecycled() )
		{
			pauseBitmap = loadBitmap( res,
				R.drawable.download_progress_circle_pause );

		}

		if ( progressColor < 0 )
		{
			progressColor = res.getColor( R.color.download_circle_normal );
		}

		if ( trackColor < 0 )
		{
			trackColor = res.getColor( R.color.download_circle_normal );
		}

		if ( progressStrokeWidth <= 0 )
		{
			progressStrokeWidth = DensityUtils.dip2px(
				getContext(),
				2 );
		}

		if ( trackStrokeWidth <= 0 )
		{
			trackStrokeWidth = DensityUtils.dip2px(
				getContext(),
				1 );
		}

		// 轨道颜色
		color = trackColor;

		// 进度画笔
		if ( progressPaint == null )
		{
			progressPaint = new Paint();
			progressPaint.setColor( color );
			progressPaint.setAntiAlias( true );
			progressPaint.setStyle( Paint.Style.STROKE );
			progressPaint.setStrokeWidth( progressStrokeWidth );
		}

		// 底色画笔
		if ( trackPaint == null )
		{
			trackPaint = new Paint();
			trackPaint.setColor( color );
			trackPaint.setAntiAlias( true );
			trackPaint.setStyle( Paint.Style.STROKE );
			trackPaint.setStrokeWidth( trackStrokeWidth );
		}

		// 图片画笔
		if ( bitmapPaint == null )
		{
			bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias( true );
		}
	}

	/**
	 * 更新状态和进度: 下载中显示暂停图标, 暂停时显示继续图标
	 */
	public void updateProgress( DownloadState state, float progress )
	{
		this.state = state;
		this.progress = progress;
		// Only DOWNLOAD_IN_QUEUE shows the pause bitmap; every other state shows the continue
		// bitmap.
		icon = state == DownloadState.DOWNLOAD_IN_QUEUE ? pauseBitmap : continueBitmap;
		invalidate();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		// 宽高
		final int width = getWidth();
		final int height = getHeight();
		final int centerX = width / 2;
		final int centerY = height / 2;

		// 半径
		int track = width / 2 - trackStrokeWidth;

		// 轨道
		canvas.drawCircle(
			centerX,
			centerY,
			track,
			trackPaint );

		// A negative progress skips the arc. The sweep is progress * 360, so 0.25 draws a quarter
		// circle from the top clockwise to the right side, and any value of 1 or more draws the
		// full ring.
		if ( progress >= 0 )
		{
			// 画板
			float halfNode = trackStrokeWidth + progressStrokeWidth / 2;
			RectF canvasRect = new RectF( halfNode, halfNode, width
				- halfNode, height - halfNode );
			// 画进度,从正上方270度开始
			canvas.drawArc( canvasRect, 270, progress * 360, false,
				progressPaint );
		}

		// 图标
		if ( icon != null )
		{
			// 居中显示
			final int iconHalfWidth = icon.getWidth() / 2;
			final int iconHalfHeight = icon.getHeight() / 2;
			canvas.drawBitmap(
				icon,
				centerX - iconHalfWidth,
				centerY - iconHalfHeight,
				bitmapPaint );
		}
	}

}
