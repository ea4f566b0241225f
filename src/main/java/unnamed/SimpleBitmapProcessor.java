/*
 * Decodes an image in two passes over the fetcher. A bounds-only pass reads the size and MIME
 * type, then a second fetch decodes with a sample size from computeSampleSize and the configured
 * bitmap config. Local JPEGs are then turned upright from their EXIF orientation, but only when
 * both the constructor flag and the display options allow it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * 缺省解码器：先读出图片尺寸，再按目标尺寸缩小解码；本地jpeg按EXIF方向旋转
 */
public class SimpleBitmapProcessor implements BitmapProcessor {

    /**
     * Global switch; the per-image options.considerExif must also be true for rotation.
     */
    private final boolean considerExif;

    public SimpleBitmapProcessor(boolean considerExif) {
        this.considerExif = considerExif;
    }

    @Override
    public Bitmap decode(String uri, DataFetcher fetcher, ImageSize targetSize, DisplayOptions options) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = fetcher.fetch(uri, options.extraData);
        try {
            // This pass only fills bounds and returns no bitmap, which is why the stream is closed
            // and fetched again below.
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        // A source whose size cannot be read returns null without a second fetch.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = options.decodeOptions.inPreferredConfig;
        decodeOptions.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight, targetSize,
                options.decodingType);
        Bitmap bitmap;
        in = fetcher.fetch(uri, options.extraData);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
        } finally {
            in.close();
        }
        if (bitmap != null && considerExif && options.considerExif
                && UriScheme.fromUri(uri) == UriScheme.FILE && "image/jpeg".equals(bounds.outMimeType)) {
            bitmap = rotate(bitmap, readRotation(UriScheme.FILE.crop(uri)));
        }
        return bitmap;
    }

    /**
     * 缩小倍数，缩小后两边都不小于目标尺寸。例如2000x1000解码到300x300：2的幂得2（1000x500），整数倍得3。
     * 目标宽或高为0时那一边不限制。
     */
    static int computeSampleSize(int width, int height, ImageSize target, DecodeType type) {
        // A target side of 0 is replaced by the source side. For example, 1000x800 toward 200x0
        // stays at 1, since halving would leave a height of 400, below 800.
        int targetWidth = target.getWidth() > 0 ? target.getWidth() : width;
        int targetHeight = target.getHeight() > 0 ? target.getHeight() : height;
        int scale = 1;
        if (type == DecodeType.IN_SAMPLE_POWER_OF_2) {
            while (width / (scale * 2) >= targetWidth && height / (scale * 2) >= targetHeight) {
                scale *= 2;
            }
        } else {
            // Uses integer division of each side. For 4000x3000 toward 500x500 this gives min(8,
            // 6) = 6, where the power-of-2 branch gives 4.
            scale = Math.max(1, Math.min(width / targetWidth, height / targetHeight));
        }
        return scale;
    }

    private static int readRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read counts as unrotated.
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same object, so the original is recycled only when a new
        // bitmap was made.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
