/*
 * Static builders for the image loader's task executors, disk and memory caches, file-name hasher,
 * fetcher, decoder and displayer; none of them keep state between calls. Executors are either a
 * fixed pool with a LIFO or linked queue, or a cached pool, all made through NamedThreadFactory
 * with a priority and name prefix. Disk caches store images in a "uil-images" subfolder and fall
 * back to an unlimited cache when the limited one fails to build. The default memory cache size is
 * one eighth of the app's memory class.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Static builders for the image loader's executors, disk and memory caches, fetcher, decoder and
 * displayer.
 */
public class ImageLoaderFactory {

    /**
     * 根据配置创建任务线程池
     *
     * @param threadPoolSize 线程池线程数量
     * @param priority       线程优先级
     * @param policy         线程池执行任务的策略
     * @return 线程池
     */
    public static Executor createExecutor(final int threadPoolSize, final int priority, final MemoryPolicy policy) {
        // Only MemoryPolicy.LIFO selects LifoBlockingDeque; every other policy gets a
        // LinkedBlockingQueue.
        final boolean lifo = policy == MemoryPolicy.LIFO;
        final BlockingQueue<Runnable> taskQueue = lifo ? new LifoBlockingDeque<Runnable>()
                : new LinkedBlockingQueue<Runnable>();
        // Core and maximum size are equal with zero keep-alive, so the pool stays at
        // threadPoolSize threads and extra tasks wait in the queue. A threadPoolSize below 1 makes
        // ThreadPoolExecutor throw IllegalArgumentException.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue,
                createThreadFactory(priority, "uil-pool-"));
    }

    /**
     * 创建缺省任务线程池<br />
     * Equal for {@link java.util.concurrent.Executors#newCachedThreadPool()}
     *
     * @return 线程池
     */
    public static Executor createDefaultExecutor() {
        // Threads get priority Thread.NORM_PRIORITY and the name prefix uil-pool-d-.
        return Executors
                .newCachedThreadPool(createThreadFactory(Thread.NORM_PRIORITY, "uil-pool-d-"));
    }

    /**
     * 使用指定算法计算缓存文件名
     */
    public static StringHasher createFileNameHasher() {
        return new DefaultStringHasher();
    }

    /**
     * 创建硬盘缓存空间
     *
     * @param context        the application context
     * @param strHasher      the name generator for cached files
     * @param threshold      硬盘缓存空间的容量上限，0为无限大
     * @param maxFileCount   硬盘缓存空间允许的文件个数上限，0为无限多
     * @return 图片硬盘缓存空间
     */
    public static DiskCache createDiskCache(final Context context, final StringHasher strHasher, final long threshold,
                                            final int maxFileCount) {
        // Resolved first so that the limited and the unlimited cache both use the same image
        // directory.
        final File imgDir = getImageCacheDir(context);
        // Either limit being positive selects the limited cache; for example threshold 0 with
        // maxFileCount 100 still takes this path. Both limits at zero or below go straight to the
        // unlimited cache.
        if (threshold > 0 || maxFileCount > 0) {
            final File appCacheDir = StorageUtils.getIndividualCacheDirectory(context);
            try {
                return new LimitedDiskCache(appCacheDir, imgDir, strHasher, threshold, maxFileCount);
            } catch (final IOException e) {
                // The IOException is logged and control falls through, so the caller still gets a
                // working unlimited cache.
                Preconditions.logError(e);
                // continue and create unlimited cache
            }
        }
        final File appCacheDir = StorageUtils.getCacheDirectory(context);
        return new UnlimitedDiskCache(appCacheDir, imgDir, strHasher);
    }

    /**
     * Returns cacheDir/uil-images, creating it if missing. If mkdir fails, the parent cache
     * directory is returned so images still have a place to go.
     */
    private static File getImageCacheDir(final Context context) {
        final File cacheDir = StorageUtils.getCacheDirectory(context, false);
        final File individualDir = new File(cacheDir, "uil-images");
        if (individualDir.exists()) {
            return individualDir;
        } else {
            if (individualDir.mkdir()) {
                return individualDir;
            } else {
                return cacheDir;
            }
        }
    }

    /**
     * 创建缺省内存缓存
     *
     * @param context the app's context
     * @param heapSize 内存缓存大小，0为默认大小
     * @return 图片内存缓存空间
     */
    public static ImageCache createMemoryCache(final Context context, int heapSize) {
        // Only 0 triggers the computed default; any other value, negative included, is passed to
        // LruImageCache unchanged.
        if (heapSize == 0) {
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = am.getMemoryClass();
            // The large memory class is used only on API 11 or later when the manifest sets
            // largeHeap.
            if (isHoneycombOrLater() && isLargeHeap(context)) {
                memoryClass = getLargeMemoryClass(am);
            }
            // Converts megabytes to bytes and takes an eighth: a memory class of 64 gives 64 *
            // 1048576 / 8 = 8388608 bytes.
            heapSize = 1024 * 1024 * memoryClass / 8;
        }
        return new LruImageCache(heapSize);
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * The TargetApi annotation holds because this method is only called after isHoneycombOrLater()
     * returns true.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static boolean isLargeHeap(final Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int getLargeMemoryClass(final ActivityManager am) {
        return am.getLargeMemoryClass();
    }

    /**
     * 创建缺省下载机制
     *
     * @param context 上下文环境
     * @return 图片下载实例
     */
    public static DataFetcher createDownloader(final Context context) {
        return new ContextDataFetcher(context);
    }

    /**
     * 创建缺省图片解码器
     *
     * @param considerEXIF 是否考虑 EXIF
     * @return 图片解码实例
     */
    public static BitmapProcessor createImageDecoder(final boolean considerEXIF) {
        return new SimpleBitmapProcessor(considerEXIF);
    }

    /**
     * 创建缺省图片显示器
     *
     * @return 图片显示器
     */
    public static ImageDisplayer createBitmapDisplayer() {
        return new BaseImageDecoder();
    }

    /**
     * Shared by both executor builders; the prefixes "uil-pool-" and "uil-pool-d-" tell fixed-pool
     * and default-pool threads apart.
     */
    private static ThreadFactory createThreadFactory(final int threadPriority, final String threadNamePrefix) {
        return new NamedThreadFactory(threadPriority, threadNamePrefix);
    }
}
