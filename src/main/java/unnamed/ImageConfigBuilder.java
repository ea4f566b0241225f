/*
 * Collects image loader settings. build fills every component still null with a factory default,
 * then passes this builder to ImageConfig, which reads the fields directly. build writes the
 * defaults back into the builder, so a second call reuses the components created by the first.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * {@link ImageConfig}的构造器，没有设置的项在build时取缺省值
 */
public class ImageConfigBuilder {

    private static final int DEFAULT_THREAD_POOL_SIZE = 3;
    /**
     * NORM_PRIORITY is 5, so the worker threads default to priority 3, below normal.
     */
    private static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;
    /**
     * 磁盘缓存上限50MB
     */
    private static final long DEFAULT_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    final Context context;
    int maxWidth = 0;
    int maxHeight = 0;
    int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
    int threadPriority = DEFAULT_THREAD_PRIORITY;
    ImageDecoder imageDecoder = null;
    Executor taskExecutor = null;
    Executor networkExecutor = null;
    int connectTimeout = 5 * 1000;
    int readTimeout = 20 * 1000;
    MemoryPolicy cachePolicy = MemoryPolicy.FIFO;
    DiskCache diskCache = null;
    ImageCache memoryCache = null;
    DisplayOptions defaultDisplayOptions = null;
    DataFetcher downloader = null;
    BitmapProcessor bitmapProcessor = null;
    boolean customTaskExecutor = false;
    boolean customNetworkExecutor = false;
    /**
     * 缺省显示配置，调用时没有给显示配置就用它
     */
    DisplayOptions options = null;

    public ImageConfigBuilder(Context context) {
        // Only the application context is kept, because the resulting config is held by the
        // ImageLoader singleton.
        this.context = context.getApplicationContext();
    }

    public ImageConfig build() {
        if (taskExecutor == null) {
            // The task and network executors are two separate instances, created from the same
            // pool size, priority and policy.
            taskExecutor = ImageLoaderFactory.createExecutor(threadPoolSize, threadPriority, cachePolicy);
        }
        if (networkExecutor == null) {
            networkExecutor = ImageLoaderFactory.createExecutor(threadPoolSize, threadPriority, cachePolicy);
        }
        if (diskCache == null) {
            // Size limit of 50 MB (52,428,800 bytes). The final 0 is passed as the file-count
            // limit.
            diskCache = ImageLoaderFactory.createDiskCache(context, ImageLoaderFactory.createFileNameHasher(),
                    DEFAULT_DISK_CACHE_SIZE, 0);
        }
        if (memoryCache == null) {
            // 同一uri只在内存里留一种尺寸：键是"uri_宽x高"，比较时只比uri
            memoryCache = new ComparatorBitmapCache(ImageLoaderFactory.createMemoryCache(context, 0),
                    ImageLoader.URI_COMPARATOR);
        }
        if (downloader == null) {
            downloader = ImageLoaderFactory.createDownloader(context);
        }
        if (bitmapProcessor == null) {
            // The default processor comes from createImageDecoder(true). The imageDecoder field is
            // not consulted here.
            bitmapProcessor = ImageLoaderFactory.createImageDecoder(true);
        }
        if (options == null) {
            options = new DisplayOptionsBuilder().build();
        }
        // When only options was set, it also becomes defaultDisplayOptions. An explicitly set
        // defaultDisplayOptions is left as it is.
        if (defaultDisplayOptions == null) {
            defaultDisplayOptions = options;
        }
        // By this point every defaulted component is non-null, and ImageConfig reads them from the
        // builder.
        return new ImageConfig(this);
    }
}
