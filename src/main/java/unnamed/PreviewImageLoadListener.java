/*
 * Receives the full-size screenshot loaded for one page of PreviewActivity, turns landscape images
 * to portrait, shrinks them to fit the pager and stores the result in the activity's bitmap array
 * at the page position, so PreviewPagerAdapter can reuse it when the page is created again. Only
 * completion is handled; start, failure and cancel leave the page empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.mitanor.cornassit.main.appdetail.PreviewActivity;

public class PreviewImageLoadListener implements ImageLoadingListener {

	final PreviewActivity activity;
	private ImageView imageView;
	private int position;

	public PreviewImageLoadListener(PreviewActivity previewactivity, ImageView imageview, int i) {
		activity = previewactivity;
		imageView = imageview;
		position = i;
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failreason) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// A finishing activity gets nothing; any error while scaling is printed rather than thrown
		// to the loader.
		if (activity.isFinishing()) {
			return;
		}
		try {
			scaleAndShow(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}

	private void scaleAndShow(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap bitmap1;
		// Landscape images are rotated to portrait
		if (width > height) {
			Matrix matrix = new Matrix();
			matrix.postRotate(-90F);
			// Rotating by -90 degrees swaps the sides, so width and height are re-read from the
			// new bitmap before scaling, and the loaded bitmap is recycled.
			bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			width = bitmap1.getWidth();
			height = bitmap1.getHeight();
			bitmap.recycle();
		} else {
			bitmap1 = bitmap;
		}
		int pagerWidth = PreviewActivity.getViewPager(activity).getWidth();
		int pagerHeight = PreviewActivity.getViewPager(activity).getHeight();
		float f = (float) pagerWidth / (float) width;
		float f1 = (float) pagerHeight / (float) height;
		// Scaling happens only when a side exceeds the pager: a 720x1600 image in a 1080x1200
		// pager gives ratios 1.5 and 0.75, so it is scaled by 0.75 to 540x1200. Images that
		// already fit keep their size.
		if (f < 1.0F || f1 < 1.0F) {
			f = Math.min(f, f1);
			Matrix matrix = new Matrix();
			matrix.postScale(f, f);
			Bitmap scaled = Bitmap.createBitmap(bitmap1, 0, 0, width, height, matrix, true);
			// The array gets the scaled bitmap that is shown, and only the unscaled source is
			// recycled.
			PreviewActivity.getBitmaps(activity)[position] = scaled;
			imageView.setImageBitmap(scaled);
			bitmap1.recycle();
			return;
		} else {
			PreviewActivity.getBitmaps(activity)[position] = bitmap1;
			imageView.setImageBitmap(bitmap1);
			return;
		}
	}
}
