/*
 * Builds camera and crop intents and routes their results. A camera shot or an album pick leads to
 * a crop request, and the crop result is handed back as options.outputUri. The callback supplies
 * the crop settings and the activity that starts each next step. Without crop settings, any OK
 * result simply returns the picked path. loadBitmap and deleteTempImage then read and remove the
 * image.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/**
 * 拍照/相册选图并裁剪.
 * 请求码: 127 裁剪, 128 拍照, 129 相册.
 */
public class ImagePicker {

    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_ALBUM = 129;

    /**
     * 创建拍照Intent, 照片写入uri.
     */
    public static Intent createCameraIntent(Uri uri) {
        // With EXTRA_OUTPUT set, the camera writes the photo to uri rather than returning it in
        // the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * 创建裁剪Intent, 裁剪source, 结果写入options.outputUri.
     */
    static Intent createCropIntent(Uri source, ImageOptions options) {
        // Implicit crop action whose extras are all copied from options. The cropped image is
        // written to outputUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, options.mimeType);
        intent.putExtra("crop", options.crop);
        intent.putExtra("scale", options.scale);
        intent.putExtra("aspectX", options.aspectX);
        intent.putExtra("aspectY", options.aspectY);
        intent.putExtra("outputX", options.outputX);
        intent.putExtra("outputY", options.outputY);
        intent.putExtra("return-data", options.returnData);
        intent.putExtra("outputFormat", options.outputFormat);
        intent.putExtra("noFaceDetection", options.noFaceDetection);
        intent.putExtra("scaleUpIfNeeded", options.scaleUpIfNeeded);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, options.outputUri);
        return intent;
    }

    /**
     * 处理拍照、相册、裁剪的返回结果.
     * 取消时结束对话框; 拍照或选图后进入裁剪; 裁剪完成后回调图片Uri.
     */
    public static void handleActivityResult(ImagePickerCallback callback, int requestCode, int resultCode, Intent data) {
        // A null callback makes every result a no-op.
        if (callback == null) return;

        // Cancelling any of the three steps dismisses the dialog.
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.dismissDialog();
            return;
        }
        // Result codes other than OK and cancelled are ignored without dismissing the dialog.
        if (resultCode != Activity.RESULT_OK) return;

        ImageOptions options = callback.getImageOptions();
        // With no options the request code is never examined. Every OK result reports the data
        // uri's path, or null when there is no data.
        if (options == null) {
            // 没有裁剪配置, 只交出所选图片的路径
            Uri picked = data != null ? data.getData() : null;
            callback.onImagePath(picked != null ? picked.getPath() : null);
            return;
        }

        switch (requestCode) {
            // The crop wrote to outputUri, so that uri is returned and data is not read.
            case REQUEST_CROP:
                callback.onImageUri(options.outputUri);
                break;

            case REQUEST_ALBUM:
                // An album result without a uri reports a null path and starts no crop.
                Uri picked = data != null ? data.getData() : null;
                if (picked == null) {
                    callback.onImagePath(null);
                    return;
                }
                callback.getActivity().startActivityForResult(createCropIntent(picked, options), REQUEST_CROP);
                break;

            case REQUEST_CAMERA:
                // The camera photo is taken to be at options.outputUri, so the crop reads from and
                // writes to that same uri.
                callback.getActivity().startActivityForResult(createCropIntent(options.outputUri, options), REQUEST_CROP);
                break;

            // Unknown request codes are ignored.
            default:
                break;
        }
    }

    /**
     * 读取图片, 失败返回null.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        if (uri == null) return null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed in every case, and errors from closing are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 删除临时图片文件.
     */
    public static void deleteTempImage(Uri uri) {
        // Treats the uri's path as a local file path, so only file-scheme images are removed. A
        // missing file is skipped.
        if (uri == null || uri.getPath() == null) return;
        File file = new File(uri.getPath());
        if (file.exists()) {
            file.delete();
        }
    }
}
