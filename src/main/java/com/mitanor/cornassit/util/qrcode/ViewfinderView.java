package com.mitanor.cornassit.util.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.mitanor.cornassit.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import unnamed.FramingRectProvider;

/**
 * 取景器视图
 */
public final class ViewfinderView extends View {
	
	//  PIXEL DENSITY
	private static float density;
	
	/**
	 * 扫描线位置是否已初始化
	 */
	private boolean scanInitialized;
	/**
	 * One anti-aliased paint is reused for every shape, with color and alpha reset before each
	 * group.
	 */
	private Paint paint;
	/** 结果图片 */
	private Bitmap resultBitmap;	
	/*** 绘制的颜色 ，遮掩颜色*/
	private final int maskColor ;
	/** 结果颜色 */
	private final int resultColor;
	/** 四个角的颜色 */
	private final int lineColor;
	/** 可能的结果点 */
	private final int possibleResultColor;
	/** 扫描线y坐标 */
	private int scanLineY;

	/**
	 * Points added since the last frame; onDraw swaps in a new list when it draws them.
	 */
	private List<ResultPoint> possibleResultPoints;
	/**
	 * The previous frame's points, drawn smaller and faded; null when that frame had none.
	 */
	private List<ResultPoint> lastPossibleResultPoints;
	/** 角的长度 */
	private int cornerLength;
	/** 角到边框的外侧距离 */
	private int marginOutside = 22;
	/* 角到边框的内侧距离 */
	private int marginInside = 10;
	/** 由外界提供边框 */
	private FramingRectProvider framingRectProvider;
	// 这个构造函数是必须要的
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		/* 密度 */
		density = context.getResources().getDisplayMetrics().density;
		// 20 dp in pixels, e.g. density 2.0 gives 40 px.
		cornerLength = (int) (20.0f * density);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		lineColor = resources.getColor(R.color.qr_line);
		// Dimension resources replace the field defaults of 22 and 10 px.
		marginOutside = resources.getDimensionPixelSize(R.dimen.margin_width_outside);
		marginInside = resources.getDimensionPixelSize(R.dimen.margin_width_inside);
		possibleResultColor = resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new ArrayList<ResultPoint>(5);
		lastPossibleResultPoints = null;
	}
	
	public void setFramingRectProvider(FramingRectProvider provider) {
		this.framingRectProvider = provider;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// With no provider or no rects the view draws nothing and schedules no redraw.
		if (framingRectProvider == null) {
			return;
		}
		/** 实际取景框和预览框 */
		Rect frame = framingRectProvider.getFramingRect();
		Rect previewFrame = framingRectProvider.getPreviewFramingRect();
		if (frame == null || previewFrame == null) {
			return;
		}
		
		//初始化扫描线位置
		if(!scanInitialized) {
			scanInitialized = true;
			// The line starts 5 px above the frame top so it enters from above.
			scanLineY = frame.top - 5;
		}
		
		/** 边框内部：更新扫描线位置
		 * 边框外部：四条边
		 */
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		/** 绘制边框 **/
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four mask bands leave a 1 px gap around the frame, e.g. frame top 100 ends the top
		// band at y 99.
		canvas.drawRect(0, 0, width, frame.top-1, paint);
		canvas.drawRect(0, frame.top-1, frame.left-1, frame.bottom+1, paint);
		canvas.drawRect(frame.right+1, frame.top-1, width, frame.bottom+1, paint);
		canvas.drawRect(0, frame.bottom+1, width, height, paint);
		// With a result bitmap no redraw is scheduled, so the scan animation stops until something
		// invalidates the view.
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(0xFF);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} 
		//背景灰框的绘制
		else {
			/** 仅绘制正常的边框 */
			paint.setColor(Color.GRAY);
			// Thin gray strips lie just inside each frame edge; the corner brackets drawn next sit
			// outside it, between marginInside and marginOutside.
			canvas.drawRect(frame.left, frame.top, frame.right, frame.top+1, paint);
			canvas.drawRect(frame.left, frame.top, frame.left+1, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom-1, frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right-1, frame.top, frame.right, frame.bottom, paint);
			/** 绘制边框四个角和扫描线 */
			paint.setColor(lineColor);
			/** 左上角横线 */
			canvas.drawRect(frame.left-marginOutside, frame.top-marginOutside,
					frame.left+cornerLength, frame.top-marginInside, paint);
			/** 左上角竖线 */
			canvas.drawRect(frame.left-marginOutside, frame.top-marginOutside,
					frame.left-marginInside, frame.top+cornerLength, paint);
			/** 右上角横线 */
			canvas.drawRect(frame.right-cornerLength, frame.top-marginOutside,
					frame.right+marginOutside, frame.top-marginInside, paint);
			/** 右上角竖线 */
			canvas.drawRect(frame.right+marginInside, frame.top-marginOutside,
					frame.right+marginOutside, frame.top+cornerLength, paint);
			/** 左下角横线 */
			canvas.drawRect(frame.left-marginOutside , frame.bottom+marginInside,
					frame.left+cornerLength, frame.bottom+marginOutside, paint);
			/** 左下角竖线 */
			canvas.drawRect(frame.left-marginOutside, frame.bottom-cornerLength,
					frame.left-marginInside, frame.bottom+marginOutside, paint);
			/** 右下角横线 */
			canvas.drawRect(frame.right-cornerLength, frame.bottom+marginInside,
					frame.right+marginOutside, frame.bottom+marginOutside, paint);
			/** 右下角竖线 */
			canvas.drawRect(frame.right+marginInside, frame.bottom-cornerLength,
					frame.right+marginOutside, frame.bottom+marginOutside, paint);
			/** 绘制扫描线 */
			scanLineY += 5;
			// With frame top 100 and bottom 400 the line is drawn at 100, 105 and so on up to 385;
			// at 390 it resets to 95.
			if (scanLineY >= frame.bottom - 10) {
				scanLineY = frame.top - 5;
			}
			Rect scanningLineRect = new Rect();
			scanningLineRect.left = frame.left;
			scanningLineRect.right = frame.right;
			scanningLineRect.top = scanLineY;
			scanningLineRect.bottom = scanLineY + 8;
			// The scan-line drawable is scaled into an 8 px band spanning the frame width.
			canvas.drawBitmap(((BitmapDrawable)(getResources().getDrawable(R.drawable.qrcode_scan_line))).getBitmap(), null, scanningLineRect, paint);
			/** 绘制文字 */
			// 边框外绘制
			paint.setColor(Color.WHITE);
			// Alpha is set after the color because setColor also sets alpha.
			paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.qr_tip));
			paint.setAlpha(0xEE);
			String millis = getResources().getString(R.string.scan_qrcode);
			float textWidth = measureTextWidth(millis, paint);
			// The hint is centered horizontally, clamped to 0 when wider than the canvas, with its
			// baseline 56 dp below the frame.
			int x = (int) (width - textWidth) / 2;
			x = x < 0 ? 0 : x;
			canvas.drawText(millis, x, frame.bottom + 56.0f * density, paint);

			/** 可能的结果点 */
			List<ResultPoint> currentPossible = possibleResultPoints;
			List<ResultPoint> currentLast = lastPossibleResultPoints;
			int frameLeft = frame.left;
			int frameTop = frame.top;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// New points go to a fresh list while the taken one is drawn and kept as the faded
				// set for the next frame.
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(0xFF);
				paint.setColor(possibleResultColor);
				synchronized (currentPossible) {
					for (ResultPoint point : currentPossible) {
						// Point coordinates are relative to the frame's top-left corner.
						canvas.drawCircle(frameLeft + point.getX(), frameTop + point.getY(), 6.0f, paint);
					}
				}
			}
			// Last frame's points are drawn at half alpha and half the radius.
			if (currentLast != null) {
				paint.setAlpha(0x7F);
				paint.setColor(possibleResultColor);
				synchronized (currentLast) {
					for (ResultPoint point : currentLast) {
						canvas.drawCircle(frameLeft + point.getX(), frameTop + point.getY(), 3.0f, paint);
					}
				}
			}

			// Request another update of the whole view at the animation interval.
			postInvalidateDelayed(10L, 0, 0, width, height);
		}
		
	}
	/**
	 * 测量文字宽度
	 * @param text
	 * @param paint
	 * @return
	 */
	private float measureTextWidth(String text, Paint paint) {
		// Returns 0 for empty text or a null paint.
		float width = 0;
		if (!text.isEmpty() && paint != null) {
			width = paint.measureText(text);
		}
		return width;
	}

	public void recycleResultBitmap() {
		Bitmap temp = resultBitmap;
		// The field is cleared before recycling, so onDraw never sees a recycled bitmap;
		// invalidate then redraws in scanning mode.
		resultBitmap = null;
		if (temp != null) {
			temp.recycle();
		}
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = possibleResultPoints;
		synchronized (points) {
			points.add(point);
			int size = points.size();
			// Above 20 points the oldest are removed so the 10 newest remain, e.g. 21 points lose
			// the first 11.
			if (size > 20) {
				// trim it
				points.subList(0, size - 10).clear();
			}
		}
	}
}
