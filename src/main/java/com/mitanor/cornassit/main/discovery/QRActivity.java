/*
 * Scans QR and Data Matrix codes with the camera and passes the first decoded result to
 * ResultDialog. onResume prepares the decode formats, then opens the camera right away if the
 * preview surface exists, or waits for surfaceCreated. initCamera opens the driver and creates the
 * CaptureHandler. handleDecode beeps, marks the result points and starts the result screen with
 * the code's type and text. onPause stops the handler, closes the camera and finishes the
 * activity, so leaving the screen ends the scan. hasSurface ties the surface callbacks to the
 * resume and pause logic.
 */
package com.mitanor.cornassit.main.discovery;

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

import unnamed.BackClickListener;
import unnamed.BeepManager;
import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.FinishDialogListener;
import unnamed.FramingConfig;
import unnamed.InactivityTimer;

public class QRActivity extends BaseFragmentActivity implements SurfaceHolder.Callback{
	
	/**
	 * True between surfaceCreated and surfaceDestroyed. It decides whether onResume opens the
	 * camera directly or registers for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private CameraManager cameraManager;
	private CaptureHandler captureHandler;
	private InactivityTimer inactivityTimer;
	private SurfaceHolder surfaceHolder;
	private ViewfinderView viewfinderView;
	private SurfaceView previewView;
	private BeepManager beepManager;
	private int framingWidth, framingHeight;
	
	private Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while the preview is running.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.discovery_qr);
		initViews();
	}
	
	@Override
	public void onPause() {
		// The handler is stopped before the camera driver closes. It is set to null so the next
		// initCamera creates a new one.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		beepManager.pause();
		cameraManager.closeDriver();
		// With no surface, the callback added in onResume is still registered; removing it stops a
		// late surfaceCreated from opening the camera.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		
		// Pausing always finishes the activity, so the scanner never resumes; it must be started
		// again.
		finish();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the beep manager, which onPause only paused.
		beepManager.close();
		super.onDestroy();
	}

	private void initViews() {
		backButton = (Button)findViewById(R.id.btnBack);
		
		backButton.setOnClickListener(new BackClickListener(this));
		
		hasSurface = false;
		beepManager = new BeepManager(this);
		inactivityTimer = new InactivityTimer(this);
		cameraManager = new CameraManager(CornApplication.getInstance());
		previewView = (SurfaceView)findViewById(R.id.preview_view);
		
		DisplayMetrics metris = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metris);
		int mScreenWidth = metris.widthPixels;
		int mScreenHeight = metris.heightPixels;
		
		// On a 1080 by 1920 display these two calls pass 810 and then 1420.
		FramingConfig.setFraming(CornApplication.getInstance(), mScreenWidth-270);
		FramingConfig.setFraming(CornApplication.getInstance(), mScreenHeight-500);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The viewfinder must be set here before prepareScanning, which calls refreshDrawableState
		// on it.
		viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);
		surfaceHolder = previewView.getHolder();
		// The decode formats must exist before initCamera creates the CaptureHandler, which
		// receives them.
		prepareScanning();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
		inactivityTimer.onResume();
		beepManager.resume();
	}
	
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Opens the camera on the given surface and creates the capture handler.
	 * @param surfaceHolder The surface object which the camera will draw preview frames into.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// A null holder throws here, outside the try below, so the error dialog does not catch it.
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Returns early if the camera is already open, for example when surfaceCreated arrives
		// after onResume already opened it.
		if (cameraManager.isOpen()) {
			Log.w("xy","initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		
		try {
			cameraManager.openDriver(surfaceHolder);
			// An existing handler is kept, so a repeat call does not create a second one.
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, decodeFormats, characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			Log.w("xy",ioe);
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			Log.w("xy","Unexpected error initializing camera", e);
			showCameraErrorDialog();
		}
	}
	
	private void showCameraErrorDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(QRActivity.this);
		builder.setIcon(R.drawable.welcome_logo);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.button_ok, new FinishDialogListener(this));
		builder.setOnCancelListener(new FinishDialogListener(this));
		builder.show();
	}
	/**
	 * A barcode has been decoded; marks the result points and shows the result.
	 * @param rawResult The contents of the barcode.
	 * @param barcode The bitmap to draw the result points on, may be null.
	 * @param scaleFactor amount by which the result points are scaled
	 */
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		// Only when a bitmap is supplied are the inactivity timer told of activity and the result
		// points drawn; the beep plays in every case.
		boolean fromLiveScan = barcode != null;
		beepManager.playBeepSoundAndVibrate();
		if (fromLiveScan) {
			inactivityTimer.onActivity();
			drawResultPoints(barcode, scaleFactor, rawResult);
		}
		// A null result only beeps, and the scanner stays open.
		if(rawResult!=null){
			String baserawResult =rawResult.getText();
			// The type is the name of ZXing's ParsedResultType for the content, such as URI or
			// TEXT.
			String bartype =parseResult(rawResult).getType().toString();
			Intent intent = new Intent(QRActivity.this,ResultDialog.class);
			Bundle bundle = new Bundle();
			bundle.putString("qrType", bartype);
			bundle.putString("qrContent", baserawResult);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishes after starting ResultDialog, so back from the result does not return to the
			// scanner.
			finish();
		}
	}
	
	private static ParsedResult parseResult(Result result) {
		return ResultParser.parseResult(result);
	}
	
	private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
		// Points are scaled to bitmap coordinates: a point at (100, 50) with scaleFactor 2 is
		// drawn at (200, 100).
		ResultPoint[] points = rawResult.getResultPoints();
		if (points != null && points.length > 0) {
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.result_points));
			// Two points give one 4px line. Four points on UPC-A or EAN-13 give two lines at the
			// default stroke. Any other count gives 10px dots, with null points skipped.
			if (points.length == 2) {
				paint.setStrokeWidth(4.0f);
				drawLine(canvas, paint, points[0], points[1], scaleFactor);
			} else if (points.length == 4 &&
			           (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A ||
			            rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
				// draw two lines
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
			canvas.drawLine(scaleFactor * a.getX(), 
			                scaleFactor * a.getY(), 
			                scaleFactor * b.getX(), 
			                scaleFactor * b.getY(), 
			                paint);
		}
	}
	private void prepareScanning(){
		// Rebuilt on every resume with just QR_CODE and DATA_MATRIX. An existing handler receives
		// the new list.
		decodeFormats = new Vector<BarcodeFormat>(2);
		decodeFormats.clear();
		decodeFormats.add(BarcodeFormat.QR_CODE);
		decodeFormats.add(BarcodeFormat.DATA_MATRIX);
		if (captureHandler != null) {
			captureHandler.setDecodeFormats(decodeFormats);
		}
		// Passes the framingWidth and framingHeight fields to the camera manager as the manual
		// framing size.
		cameraManager.setManualFramingRect(framingWidth, framingHeight);
		viewfinderView.refreshDrawableState();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The null is only logged; initCamera below then throws IllegalStateException for it.
		if (holder == null) {
			Log.e("xy", "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Only the first surfaceCreated since the last surfaceDestroyed opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for a new surface.
		hasSurface = false;
	}
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null before the camera is set up and after onPause.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean isHandled = false;
		switch(keyCode) {
			// Back finishes the scanner and is reported as handled; every other key goes to the
			// default handling.
			case KeyEvent.KEYCODE_BACK:{
				this.finish();
				isHandled = true;
				break;
			}
			
			default:{
				isHandled = super.onKeyDown(keyCode, event);
			}
		}
		
		return isHandled;
	}
	
}
