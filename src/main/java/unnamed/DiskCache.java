package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description：磁盘缓存接口
 */
public interface DiskCache {

    /**
     * 保存图片的Bitmap到磁盘
     *
     * @param url  url
     * @param data data
     * @return boolean
     * @throws java.io.IOException
     */
    boolean saveBitmap(String url, Bitmap data) throws IOException;

    /**
     * 保存图片的Stream到磁盘
     *
     * @param url        url
     * @param inputStream inputStream
     * @param options    options
     * @return boolean
     * @throws java.io.IOException
     */
    boolean saveStream(String url, InputStream inputStream, CacheOptions options) throws IOException;

    /**
     * 根据url获取缓存文件
     *
     * @param url url
     * @return File
     */
     File getFile(String url);
}
