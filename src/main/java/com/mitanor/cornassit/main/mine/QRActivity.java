/*
 * Runs a live camera scanner for QR and Data Matrix codes. The camera can open only once the
 * preview surface exists. onResume calls initCamera directly when hasSurface is already set;
 * otherwise it registers for SurfaceHolder callbacks so that surfaceCreated does it. initCamera
 * then creates the CaptureActivityHandler. handleDecode beeps and draws result points for a live
 * capture, sends the type and text to ResultDialog and finishes. onPause tears down the handler
 * and camera and also finishes the activity, so a scan session lasts one resume.
 */
package com.mitanor.cornassit.main.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Button;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.util.qrcode.ResultDialog;
import com.mitanor.cornassit.util.qrcode.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;
import java.util.Vector;

import unnamed.AmbientLightManager;
import unnamed.BeepPlayer;
import unnamed.BackClickListener;
import unnamed.CameraManager;
import unnamed.CaptureActivityHandler;
import unnamed.DensityUtils;
import unnamed.FinishListener;

public class QRActivity extends BaseFragmentActivity implements SurfaceHolder.Callback {

	/**
	 * Set only in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to decide
	 * whether the camera can open immediately.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private CaptureActivityHandler captureHandler;

	private SurfaceView previewView;
	private SurfaceHolder surfaceHolder;
	private ViewfinderView viewfinderView;
	private Button backButton;
	private String characterSet;
	private BeepPlayer beepPlayer;
	private AmbientLightManager ambientManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for as long as the preview window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.discovery_qr);
		initViews();
	}
	
	@Override
	public void onPause() {
		if (captureHandler != null) {
			// The decode handler is stopped before the camera driver it works with is closed.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		ambientManager.onPause();
		cameraManager.closeDriver();
		// If the surface never arrived, the callback is removed so a late surfaceCreated cannot
		// open the camera after pause.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		// Because the activity finishes here, the scanner never resumes; returning to it needs a
		// new launch.
		finish();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ambientManager.onDestroy();
		super.onDestroy();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackClickListener(this));
		hasSurface = false;
		ambientManager = new AmbientLightManager(this);
		beepPlayer = new BeepPlayer(this);

		// Created with the application context; other components reach it through
		// getCameraManager.
		cameraManager = new CameraManager(CornApplication.getInstance());
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidht = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// The screen size minus fixed offsets goes through dip2px. For a 1080x1920 screen the
		// inputs are 810 and 1420. The results feed setRequestedSize in setDecodeFormats.
		displayWidth = DensityUtils.dip2px(CornApplication.getInstance(), (screenWidht - 270));
		displayHeight = DensityUtils.dip2px(CornApplication.getInstance(), (screenHeight - 500));
	}

	@Override
	public void onResume() {
		super.onResume();
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// The camera manager supplies the framing rectangle the viewfinder draws, so it must exist
		// before this point.
		viewfinderView.setFramingRectProvider(cameraManager);
		surfaceHolder = previewView.getHolder();
		setDecodeFormats();
		
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
		beepPlayer.updateSettings();
		ambientManager.onResume();
	}
	
	public void refreshViewfinder() {
		viewfinderView.recycleResultBitmap();
	}
	
	private void initCamera(SurfaceHolder holder) {
		if (holder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Guards against a second surfaceCreated after the camera has already been opened.
		if (cameraManager.isOpen()) {
			Log.w("xy", "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(holder);
			// Only one handler exists at a time; onPause nulls it, so the next open builds a fresh
			// one.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(QRActivity.this,
						decodeFormats, characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			Log.w("xy", ioe);
			// Both failure paths show a dialog whose OK button and cancel both finish the
			// activity.
			showCameraError();
		} catch (RuntimeException e) {
			Log.w("xy", "Unexpected error initializing camera", e);
			showCameraError();
		}
	}
	
	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.welcome_logo);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}
	
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		// A non-null bitmap marks a live camera capture; only then does the scanner beep and draw
		// the result points.
		boolean fromLiveScan = (barcode != null);
		ambientManager.onActivity();
		if (fromLiveScan) {
			beepPlayer.playAndVibrate();
			drawResultPoints(barcode, scaleFactor, rawResult);
		}
		// A null result only records activity. Otherwise the parsed type name and raw text go to
		// ResultDialog under "qrType" and "qrContent", and the scanner closes.
		if (rawResult != null) {
			String text = rawResult.getText();
			ParsedResult result = parseResult(rawResult);
			String type = result.getType().toString();
			Intent intent = new Intent(this, ResultDialog.class);
			Bundle bundle = new Bundle();
			bundle.putString("qrType", type);
			bundle.putString("qrContent", text);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}
	
	private static ParsedResult parseResult(Result theResult) {
		return ResultParser.parseResult(theResult);
	}

	private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
		ResultPoint[] points = rawResult.getResultPoints();
		// Points are multiplied by scaleFactor to land on the bitmap. Two points draw one 4px
		// line. Four points from UPC-A or EAN-13 draw two lines with the default stroke. Any other
		// count draws 10px dots, skipping null points.
		if (points != null && points.length > 0) {
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.result_points));
			if (points.length == 2) {
				paint.setStrokeWidth(4.0f);
				drawLine(canvas, paint, points[0], points[1], scaleFactor);
			} else if (points.length == 4
					&& (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult
							.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
				drawLine(canvas, paint, points[0], points[1], scaleFactor);
				drawLine(canvas, paint, points[2], points[3], scaleFactor);
			} else {
				paint.setStrokeWidth(10.0f);
				for (ResultPoint point : points) {
					if (point != null) {
						canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
					}
				}
			}
		}
	}

	private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
		if (a != null && b != null) {
			canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(), scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
		}
	}
	
	private void setDecodeFormats() {
		decodeFormats = new Vector<>(2);
		decodeFormats.clear();
		// QR_CODE and DATA_MATRIX are the only formats requested; a running handler is told about
		// the new list.
		decodeFormats.add(BarcodeFormat.QR_CODE);
		decodeFormats.add(BarcodeFormat.DATA_MATRIX);
		if (captureHandler != null) {
			captureHandler.updateDecodeFormats(decodeFormats);
		}
		// Uses the size computed in initViews, so this must run after initViews.
		cameraManager.setRequestedSize(displayWidth, displayHeight);
		viewfinderView.refreshDrawableState();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here. initCamera then throws IllegalStateException.
		if (holder == null) {
			Log.e("xy", "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume will wait for surfaceCreated instead of opening the camera directly.
		hasSurface = false;
	}
	
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	private CameraManager cameraManager;
	public CameraManager getCameraManager() {
		return cameraManager;
	}
	
	private int displayWidth;
	private int displayHeight;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes immediately and reports the key as handled; every other key gets the
		// default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				result = true;
				break;
			default:
				result= super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
}
