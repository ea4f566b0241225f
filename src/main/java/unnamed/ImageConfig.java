/*
 * Immutable settings for the image loader, copied field by field from an ImageConfigBuilder: size
 * limits, thread settings, executors, timeouts, cache policy, caches, default display options,
 * downloader and processor. The constructor also wraps the downloader in two derived fetchers.
 * getTargetSize resolves the size limits against the screen.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.concurrent.Executor;

/**
 * @description：UI加载信息配置
 */
public final class ImageConfig {

    /**
     * 资源管理器
     */
    final Resources resources;

    /**
     * 允许加载图片的最大尺寸的宽度
     */
    final int maxWidth;
    /**
     * 允许加载图片的最大尺寸的高度
     */
    final int maxHeight;

    /**
     * 非UI线程池大小
     */
    final int threadPoolSize;

    /**
     * 非UI线程优先级
     */
    final int threadPriority;

    /**
     * 图片解码器
     */
    final ImageDecoder imageDecoder;
    /**
     * 任务执行器
     */
    final Executor taskExecutor;
    /**
     * 网络请求执行器
     */
    final Executor networkExecutor;

    /**
     * 连接超时
     */
    final int connectTimeout;
    /**
     * 读取超时时间
     */
    final int readTimeout;

    /**
     * 内存缓存的级别
     */
    final MemoryPolicy cachePolicy;
    /**
     * 磁盘缓存
     */
    final DiskCache diskCache;
    /**
     * 内存缓存
     */
    final ImageCache memoryCache;
    /**
     * 缺省显示配置
     */
    final DisplayOptions defaultDisplayOptions;
    /**
     * 数据抓取器
     */
    final DataFetcher downloader;

    final BitmapProcessor bitmapProcessor;
    /**
     * 任务执行器是否外部给的（关闭后不重建）
     */
    final boolean customTaskExecutor;
    /**
     * 网络请求执行器是否外部给的（关闭后不重建）
     */
    final boolean customNetworkExecutor;

    /**
     * Wrappers around downloader, built in the constructor rather than taken from the builder.
     */
    final DataFetcher networkDeniedFetcher;
    final DataFetcher slowNetworkFetcher;

    /**
     * 构造函数，通过{@link ImageConfigBuilder}进行配置
     * @param builder builder
     */
    ImageConfig(ImageConfigBuilder builder) {
        // Only the Resources are kept, not the builder's context; builder.context must be non-null
        // here.
        resources = builder.context.getResources();
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        imageDecoder = builder.imageDecoder;
        taskExecutor = builder.taskExecutor;
        networkExecutor = builder.networkExecutor;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        cachePolicy = builder.cachePolicy;
        diskCache = builder.diskCache;
        memoryCache = builder.memoryCache;
        defaultDisplayOptions = builder.defaultDisplayOptions;
        downloader = builder.downloader;
        bitmapProcessor = builder.bitmapProcessor;
        customTaskExecutor = builder.customTaskExecutor;
        customNetworkExecutor = builder.customNetworkExecutor;
        // Both derived fetchers wrap downloader, so downloader must be assigned before these two
        // lines.
        networkDeniedFetcher = new SchemeFilterDataFetcher(downloader);
        slowNetworkFetcher = new SchemeStreamFetcher(downloader);

        // The builder's options are required non-null here even though no field keeps them; the
        // check runs after every field is assigned.
        Preconditions.checkNotNull(builder.options);
    }

    /**
     * Each dimension falls back independently. Example: maxWidth 0 and maxHeight 800 on a
     * 1080x1920 screen gives 1080x800.
     */
    ImageSize getTargetSize() {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = maxWidth <= 0 ? metrics.widthPixels : maxWidth;
        int height = maxHeight <= 0 ? metrics.heightPixels : maxHeight;
        return new ImageSize(width, height);
    }
}
