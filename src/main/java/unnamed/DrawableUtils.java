package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 从其他应用的资源中加载图标
 */
public class DrawableUtils {

	/**
	 * 按width x height解码资源图片；不是位图的资源（如xml图标）画到同样大小的位图上；失败时为null
	 */
	public static Bitmap loadBitmap(Context context, Resources resources, int resId, int width, int height) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, resId, options);
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
			if (bitmap != null) {
				if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
					if (scaled != bitmap) {
						bitmap.recycle();
					}
					bitmap = scaled;
				}
				return bitmap;
			}
			Drawable drawable = resources.getDrawable(resId);
			if (drawable == null) {
				return null;
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			return bitmap;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap loadIcon(Context context, Resources resources, int resId, int width, int height) {
		return loadBitmap(context, resources, resId, width, height);
	}

	/**
	 * 不小于目标尺寸的最大2的幂缩小倍数
	 */
	static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
		int sample = 1;
		if (width <= 0 || height <= 0) {
			return sample;
		}
		while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}
}
