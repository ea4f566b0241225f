/*
 * Crop and output settings handed out by an ImagePickerCallback: a square 1:1 crop scaled to 200
 * by 200 pixels and written as JPEG to outputUri, with face detection off and no bitmap returned
 * in the result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片 Options配置
 */
public class ImageOptions {

    // 图片输出配置项
    public static final String COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG.toString();

    /**
     * Each instance gets its own URI when it is constructed.
     */
    public Uri outputUri = ImageUriProvider.createDefaultUri();
    public String mimeType = "image/*";
    public String outputFormat = COMPRESS_FORMAT;
    public String crop = "true";
    public boolean scale = true;
    public boolean returnData = false;
    public boolean noFaceDetection = true;
    public boolean scaleUpIfNeeded = true;

    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 200;
    public int outputY = 200;

    /**
     * 获取默认的图片路径.
     *
     * @return 默认的图片路径
     */
    public Uri getDefaultUri() {
        // Builds a new URI from ImageUriProvider on each call and does not read outputUri, so
        // after setOutputUri the two can differ.
        return ImageUriProvider.createDefaultUri();
    }

    /**
     * 设置输出路径.
     *
     * @param uri 输出路径
     */
    public void setOutputUri(Uri uri) {
        outputUri = uri;
    }

}
