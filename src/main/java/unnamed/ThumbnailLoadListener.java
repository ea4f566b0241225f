/*
 * Receives each screenshot thumbnail started by AppDetailContentFragment.loadScreenshots and fits
 * it into the preview strip. Landscape bitmaps are turned to portrait, the ImageView gets a width
 * that keeps the image's aspect ratio at the fragment's previewHeight, and the bitmap is scaled
 * down when it is larger than that box.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class ThumbnailLoadListener implements ImageLoadingListener {

	final AppDetailContentFragment fragment;
	private ImageView imageView;

	public ThumbnailLoadListener(AppDetailContentFragment appdetailcontentfragment, ImageView imageview) {
		fragment = appdetailcontentfragment;
		imageView = imageview;
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failreason) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		FragmentActivity activity = fragment.getActivity();
		// Skips a fragment that is no longer attached or a bitmap that was already recycled.
		if (activity == null || bitmap.isRecycled()) {
			return;
		}
		Bitmap source;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Landscape images are rotated to portrait
		if (width > height) {
			Matrix matrix = new Matrix();
			matrix.postRotate(-90F);
			// Rotating by -90 degrees swaps the sides, so width and height are re-read before the
			// view size is computed.
			source = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			width = source.getWidth();
			height = source.getHeight();
			bitmap.recycle();
		} else {
			source = bitmap;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (((float) width / (float) height) * (float) fragment.previewHeight), -1);
		// A 6 dp right margin separates neighbouring thumbnails.
		params.setMargins(0, 0, DensityUtils.dipToPx(activity, 6F), 0);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		int targetWidth = params.width;
		float scaleX = (float) targetWidth / (float) source.getWidth();
		float scaleY = (float) fragment.previewHeight / (float) source.getHeight();
		// With that width the two ratios match up to rounding: for 480x800 and 300 px, both are
		// 0.375, so the bitmap becomes 180x300. A bitmap already inside the box is shown
		// unchanged.
		if (scaleX < 1.0F || scaleY < 1.0F) {
			float scale = Math.min(scaleX, scaleY);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			imageView.setImageBitmap(scaled);
			source.recycle();
			return;
		} else {
			imageView.setImageBitmap(source);
			return;
		}
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}
}
