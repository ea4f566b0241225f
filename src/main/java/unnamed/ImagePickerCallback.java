package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * 回调
 */
public interface ImagePickerCallback {

    /**
     * 结束对话框
     */
    void dismissDialog();

    /**
     * 获取ImageUri
     *
     * @param imageUri 图片Uri
     */
    void onImageUri(Uri imageUri);

    /**
     * 获取图片路径
     *
     * @param imagePath 图片路径
     */
    void onImagePath(String imagePath);

    /**
     * 获取ImageOptions.
     *
     * @return ImageOptions
     */
    ImageOptions getImageOptions();

    /**
     * 获取上下文.
     *
     * @return 上下文
     */
    Activity getActivity();

}
