package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 图片解码：把uri指向的数据解码成不小于目标尺寸的图片
 */
public interface BitmapProcessor {

    /**
     * @return 解码得到的图片，数据不是图片时为null
     */
    Bitmap decode(String uri, DataFetcher fetcher, ImageSize targetSize, DisplayOptions options) throws IOException;
}
