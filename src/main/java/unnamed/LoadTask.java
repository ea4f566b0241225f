/*
 * Loads one image for one target and hands it to a displayer. run first waits out a paused
 * dispatcher and an optional delay. Then, holding the lock the dispatcher gives for the uri, it
 * checks the memory cache and otherwise calls tryLoadBitmap, which decodes from the disk cache,
 * from a download saved into it, or from the uri itself. isNotActual is checked before and after
 * each slow step, and every outcome (display, failure or cancel) is delivered through
 * runOnDisplayThread. The dispatcher's binding from holder to memoryKey is the shared state: it
 * decides whether the task is still wanted, and it is removed once the image or the fail image is
 * shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 加载并显示一张图片的任务：在工作线程里依次查内存缓存、磁盘缓存，都没有时抓取（网络图片先存进磁盘缓存），
 * 解码后放入内存缓存，再回到显示线程把图片交给显示器。目标视图被回收或已改去显示别的图片时取消。
 */
final class LoadTask implements Runnable, CacheOptions {

    final ImageConfig config;
    final TaskDispatcher dispatcher;
    final String uri;
    final String memoryKey;
    final TaskHolder holder;
    final ImageSize targetSize;
    final DisplayOptions options;
    final ImageLoadingListener listener;
    /**
     * Comes from dispatcher.getLock(uri). Tasks that get the same lock load one at a time, so a
     * later one can find the bitmap the earlier one put in the memory cache.
     */
    private final ReentrantLock lock;
    /**
     * Target for result callbacks; when it is null, callbacks run on the calling worker thread.
     */
    private final Handler handler;

    LoadTask(TaskDispatcher dispatcher, String uri, String memoryKey, TaskHolder holder,
             ImageSize targetSize, DisplayOptions options, ImageLoadingListener listener, Handler handler) {
        this.dispatcher = dispatcher;
        this.config = dispatcher.config;
        this.uri = uri;
        this.memoryKey = memoryKey;
        this.holder = holder;
        this.targetSize = targetSize;
        this.options = options;
        this.listener = listener;
        this.handler = handler;
        this.lock = dispatcher.getLock(uri);
    }

    String getUrl() {
        return uri;
    }

    @Override
    public void run() {
        // A pause or delay that is interrupted, or that ends with the task stale, reports a cancel
        // and skips loading altogether.
        if (waitIfPaused() || delayIfNeeded()) {
            fireCancel();
            return;
        }
        Bitmap bitmap;
        lock.lock();
        try {
            // Rechecked after taking the lock, since waiting on it may have given the view time to
            // be rebound.
            if (isNotActual()) {
                fireCancel();
                return;
            }
            bitmap = config.memoryCache.get(memoryKey);
            // A recycled bitmap in the cache counts as a miss and is reloaded.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = tryLoadBitmap();
                // tryLoadBitmap has already reported the failure, so nothing more is sent.
                if (bitmap == null) {
                    return;
                }
                if (isNotActual()) {
                    fireCancel();
                    return;
                }
                // The pre-processed bitmap is what goes into the memory cache, so later cache hits
                // skip this step.
                if (options.preProcessor != null) {
                    bitmap = options.preProcessor.process(bitmap);
                }
                if (bitmap != null && options.cacheInMemory) {
                    config.memoryCache.put(memoryKey, bitmap);
                }
            }
            // The post-processor runs on every pass, hit or miss, and its result is never cached.
            if (bitmap != null && options.postProcessor != null) {
                bitmap = options.postProcessor.process(bitmap);
            }
        } finally {
            lock.unlock();
        }
        // Posting happens after the lock is released, so the display step does not hold up other
        // tasks waiting on the same lock.
        postDisplay(bitmap);
    }

    /**
     * 列表快速滑动时暂停，恢复后任务已过时返回true
     */
    private boolean waitIfPaused() {
        AtomicBoolean paused = dispatcher.getPausedFlag();
        if (paused.get()) {
            synchronized (dispatcher.getPauseLock()) {
                // Checked again under the monitor so that a resume happening between the two
                // checks does not leave this thread waiting. wait releases the monitor until the
                // thread is notified.
                if (paused.get()) {
                    try {
                        dispatcher.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        // Interruption is treated as cancellation.
                        return true;
                    }
                }
            }
        }
        // Also runs when there was no pause, so a task whose view was rebound while it sat in the
        // queue stops here.
        return isNotActual();
    }

    private boolean delayIfNeeded() {
        if (options.displayDelay > 0) {
            try {
                // displayDelay is in milliseconds.
                Thread.sleep(options.displayDelay);
            } catch (InterruptedException e) {
                return true;
            }
            return isNotActual();
        }
        return false;
    }

    /**
     * 磁盘缓存里有就从缓存文件解码；网络图片且要缓存到磁盘时先下载进缓存再解码；否则直接从uri解码。
     * 失败时通知失败并返回null。
     */
    private Bitmap tryLoadBitmap() {
        try {
            String decodeUri = uri;
            File cached = config.diskCache.getFile(uri);
            // Only an existing, non-empty file counts as cached, so a zero-length file is passed
            // over.
            if (isCachedFile(cached)) {
                decodeUri = UriScheme.FILE.wrap(cached.getAbsolutePath());
            } else if (options.cacheOnDisk && isNetwork(uri) && saveToDisk()) {
                // Looked up again because the file may not have existed before saving. If it is
                // still not usable, decodeUri stays the original uri and the decoder fetches it
                // again.
                cached = config.diskCache.getFile(uri);
                if (isCachedFile(cached)) {
                    decodeUri = UriScheme.FILE.wrap(cached.getAbsolutePath());
                }
            }
            // The fetcher is passed along so the decoder can open decodeUri itself, whether that
            // is the cached file or the original uri.
            Bitmap bitmap = config.bitmapProcessor.decode(decodeUri, getFetcher(), targetSize, options);
            if (bitmap == null) {
                fireFail(FailReason.FailType.DECODING_ERROR, null);
            }
            return bitmap;
        } catch (IOException e) {
            fireFail(FailReason.FailType.IO_ERROR, e);
        } catch (IllegalStateException e) {
            // IllegalStateException is reported as an I/O failure, the same as IOException.
            fireFail(FailReason.FailType.IO_ERROR, e);
        } catch (OutOfMemoryError e) {
            fireFail(FailReason.FailType.OUT_OF_MEMORY, e);
        } catch (Throwable e) {
            // Any other Throwable, Errors included, is reported as UNKNOWN. Every catch falls
            // through to the null return below.
            fireFail(FailReason.FailType.UNKNOWN, e);
        }
        return null;
    }

    private static boolean isCachedFile(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    private static boolean isNetwork(String uri) {
        UriScheme scheme = UriScheme.fromUri(uri);
        return scheme == UriScheme.HTTP || scheme == UriScheme.HTTPS;
    }

    private boolean saveToDisk() throws IOException {
        InputStream in = getFetcher().fetch(uri, options.extraData);
        try {
            // This task is passed as the CacheOptions argument, and its onBytesCopied can stop the
            // copy.
            return config.diskCache.saveStream(uri, in, this);
        } finally {
            // Closed in finally, so the stream is released whether saving succeeds, fails or
            // throws.
            IoUtil.closeQuietly(in);
        }
    }

    /**
     * 禁止联网时用不走网络的抓取器，慢速网络时用包装了网络流的抓取器
     */
    private DataFetcher getFetcher() {
        // A network denial takes priority over a slow network; when neither applies, the normal
        // downloader is used.
        if (dispatcher.isNetworkDenied()) {
            return config.networkDeniedFetcher;
        } else if (dispatcher.isSlowNetwork()) {
            return config.slowNetworkFetcher;
        }
        return config.downloader;
    }

    /**
     * 任务过时且下载不到四分之三时停止下载
     */
    @Override
    public boolean onBytesCopied(int current, int total) {
        // Returns false, stopping the copy, only when the task is stale and less than three
        // quarters has been copied. With total 1000, current 700 gives 2800 < 3000 and stops,
        // while current 800 gives 3200 and continues. An unknown total of 0 never stops. The long
        // products keep large sizes from overflowing int.
        return !(isNotActual() && total > 0 && current * 4L < total * 3L);
    }

    /**
     * 视图已被回收，或视图已改去显示别的图片
     */
    boolean isNotActual() {
        // The task is stale when the holder's view has been collected or the dispatcher's name for
        // the holder no longer equals this memoryKey.
        return holder.isCollected() || !memoryKey.equals(dispatcher.getTaskName(holder));
    }

    void postDisplay(final Bitmap bitmap) {
        runOnDisplayThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the display thread, because the view may have been rebound
                // after the post.
                if (isNotActual()) {
                    fireCancelNow();
                    return;
                }
                options.displayer.display(bitmap, holder);
                // Clears the binding, so later isNotActual calls for this holder see no pending
                // task.
                dispatcher.removeTaskName(holder);
                if (listener != null) {
                    listener.onLoadingComplete(uri, holder.getView(), bitmap);
                }
            }
        });
    }

    private void fireFail(final FailReason.FailType type, final Throwable cause) {
        if (cause != null) {
            Preconditions.logError(cause);
        }
        runOnDisplayThread(new Runnable() {
            @Override
            public void run() {
                if (isNotActual()) {
                    fireCancelNow();
                    return;
                }
                // The fail image is shown only when the options give one for these resources; the
                // binding is cleared either way.
                if (options.getFailImage(config.resources) != null) {
                    holder.setImageDrawable(options.getFailImage(config.resources));
                }
                dispatcher.removeTaskName(holder);
                if (listener != null) {
                    listener.onLoadingFailed(uri, holder.getView(), new FailReason(type, cause));
                }
            }
        });
    }

    private void fireCancel() {
        runOnDisplayThread(new Runnable() {
            @Override
            public void run() {
                // Posted so that the cancel callback arrives on the same thread as the display and
                // failure callbacks.
                fireCancelNow();
            }
        });
    }

    private void fireCancelNow() {
        if (listener != null) {
            View view = holder.getView();
            listener.onLoadingCancelled(uri, view);
        }
    }

    private void runOnDisplayThread(Runnable r) {
        // Without a handler, the runnable runs at once on the current thread.
        if (handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
