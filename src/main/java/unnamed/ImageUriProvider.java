/*
 * Builds a file uri from the external storage root and a fixed name, so every call returns the
 * same path.
 */
package unnamed;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 拍照和裁剪头像用的临时图片路径
 */
public class ImageUriProvider {

    private static final String TEMP_IMAGE_NAME = "cornassit_temp_image.jpg";

    /**
     * 每次都是同一个文件（外部存储根目录下），拍照写入后按同一路径读出和删除
     */
    public static Uri createDefaultUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TEMP_IMAGE_NAME));
    }
}
