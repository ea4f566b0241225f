/*
 * Interface with one hook that returns a processed form of a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 图片处理器：解码后、放入内存缓存前（pre）或显示前（post）处理图片
 */
public interface ImageDecoder {

    Bitmap process(Bitmap bitmap);
}
