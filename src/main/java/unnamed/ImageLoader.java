/*
 * Keeps one process-wide loader holding three fixed display option sets (icon, avatar and
 * picture). The config and TaskDispatcher are created lazily on the first load. loadImage works
 * out the decode size from the target or the config maximum and builds the memory key
 * "uri_WIDTHxHEIGHT". It records that key for the target with the dispatcher, then either serves
 * the bitmap from memory or shows the loading image and runs a LoadTask. List scrolling pauses the
 * dispatcher on fling and resumes it on idle. Many getters and scroll methods are aliases that
 * return the same objects or do the same thing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mitanor.cornassit.R;

import java.util.Comparator;

/**
 * 图片加载器（单例）：按uri（http、https、file、content、drawable）加载图片，解码到目标尺寸，
 * 使用内存和磁盘缓存，在主线程把图片设置到视图上；加载失败时显示配置里的失败图片。
 * 第一次使用时按应用的Context创建缺省配置。
 */
public class ImageLoader {

    /**
     * 内存缓存的键是"uri_宽x高"，这个比较器只比较uri部分
     */
    static final Comparator<String> URI_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String key1, String key2) {
            return uriOf(key1).compareTo(uriOf(key2));
        }

        private String uriOf(String key) {
            int index = key.lastIndexOf('_');
            return index < 0 ? key : key.substring(0, index);
        }
    };

    /**
     * Created on the first getInstance call and guarded by the class lock of that synchronized
     * method.
     */
    private static ImageLoader instance;

    /**
     * config and dispatcher stay null until the first getConfig call, which sets both under this
     * object's lock.
     */
    private ImageConfig config;
    private TaskDispatcher dispatcher;
    /**
     * Used to deliver results when loading is asynchronous and the options give no handler of
     * their own.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 应用图标：缺省图标作占位和失败图片
     */
    private final DisplayOptions iconOptions;
    /**
     * 用户头像：缺省头像作占位和失败图片，画成圆形
     */
    private final DisplayOptions avatarOptions;
    /**
     * 封面、截图、广告等大图：没有占位图片
     */
    private final DisplayOptions pictureOptions;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {
        // The same default icon serves as the stub, loading and failure image.
        iconOptions = cached(new DisplayOptionsBuilder().setStubResId(R.drawable.item_icon_default)
                .setLoadingResId(R.drawable.item_icon_default).setFailResId(R.drawable.item_icon_default));
        avatarOptions = cached(new DisplayOptionsBuilder().setStubResId(R.drawable.mine_avatar)
                .setLoadingResId(R.drawable.mine_avatar).setFailResId(R.drawable.mine_avatar)
                .setDisplayer(new RoundedDisplayer()));
        // Picture options set no placeholder images, only caching and EXIF handling.
        pictureOptions = cached(new DisplayOptionsBuilder());
    }

    /**
     * 内存和磁盘都缓存，本地jpeg按EXIF方向旋转
     */
    private static DisplayOptions cached(DisplayOptionsBuilder builder) {
        // All three option sets pass through here, so every one of them caches in memory and on
        // disk.
        builder.cacheOnDisk = true;
        return builder.setCacheInMemory(true).setConsiderExif(true).build();
    }

    /**
     * 配置在第一次使用时创建，Context优先取应用（CornApplication），取不到时用视图的Context
     */
    private synchronized ImageConfig getConfig(Context context) {
        if (config == null) {
            Context appContext = DensityUtils.appContext();
            if (appContext == null) {
                appContext = context;
            }
            if (appContext == null) {
                throw new IllegalStateException("ImageLoader has no Context yet");
            }
            // Both are created together, so once config is non-null the dispatcher exists too.
            config = new ImageConfigBuilder(appContext).build();
            dispatcher = new TaskDispatcher(config);
        }
        return config;
    }

    /**
     * All six getters from here to getOtherIconOptions return the same iconOptions object.
     */
    public DisplayOptions getDefaultOptions() {
        return iconOptions;
    }

    public DisplayOptions getDisplayOptions() {
        return iconOptions;
    }

    public DisplayOptions getDefaultDisplayOptions() {
        return iconOptions;
    }

    public DisplayOptions getIconOptions() {
        return iconOptions;
    }

    public DisplayOptions getAppIconOptions() {
        return iconOptions;
    }

    public DisplayOptions getOtherIconOptions() {
        return iconOptions;
    }

    public DisplayOptions getAvatarOptions() {
        return avatarOptions;
    }

    /**
     * All six getters from here to getStartupDisplayOptions return the same pictureOptions object.
     */
    public DisplayOptions getPictureOptions() {
        return pictureOptions;
    }

    public DisplayOptions getPictureDisplayOptions() {
        return pictureOptions;
    }

    public DisplayOptions getCoverOptions() {
        return pictureOptions;
    }

    public DisplayOptions getImageOptions() {
        return pictureOptions;
    }

    public DisplayOptions getStandardDisplayOptions() {
        return pictureOptions;
    }

    public DisplayOptions getStartupDisplayOptions() {
        return pictureOptions;
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options, ImageLoadingListener listener) {
        // Wraps the view weakly in an ImageSizeBase, which takes the target size from the view's
        // layout.
        loadImage(uri, new ImageSizeBase(imageView), options, listener);
    }

    public void display(String uri, ImageView imageView, DisplayOptions options, ImageLoadingListener listener) {
        displayImage(uri, imageView, options, listener);
    }

    /**
     * 只加载不显示，宽高为0时按屏幕大小解码；结果交给listener
     */
    public void loadImage(String uri, int width, int height, ImageLoadingListener listener) {
        loadImage(uri, new PhotoImageSize(null, width, height), null, listener);
    }

    /**
     * 加载uri并显示到target上。options为null时用缺省配置（不缓存、无占位图片）。
     * uri为空时显示占位图片；内存缓存里有时立即显示；否则先显示加载中图片，再在工作线程加载。
     */
    public void loadImage(String uri, ImageSizeBase target, DisplayOptions options, ImageLoadingListener listener) {
        // The view is null for load-only targets, and getConfig then depends on the application
        // context being available.
        View view = target.getView();
        ImageConfig config = getConfig(view == null ? null : view.getContext());
        if (options == null) {
            options = config.defaultDisplayOptions;
        }
        // The target's recorded key is dropped before the stub is shown. The listener still
        // receives started and then complete, with a null bitmap.
        if (TextUtils.isEmpty(uri)) {
            dispatcher.removeTaskName(target);
            if (listener != null) {
                listener.onLoadingStarted(uri, view);
            }
            target.setImageDrawable(options.getStubImage(config.resources));
            if (listener != null) {
                listener.onLoadingComplete(uri, view, null);
            }
            return;
        }

        ImageSize maxSize = config.getTargetSize();
        // A side of 0 falls back to the config maximum. For example, a target of 0x300 with a
        // maximum of 720x1280 becomes 720x300, giving the key "uri_720x300".
        ImageSize targetSize = new ImageSize(target.getWidth() > 0 ? target.getWidth() : maxSize.getWidth(),
                target.getHeight() > 0 ? target.getHeight() : maxSize.getHeight());
        String memoryKey = uri + "_" + targetSize;
        // The key is recorded for the target before any work starts, replacing any key a reused
        // view still had.
        dispatcher.setTaskName(target, memoryKey);
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        // A null handler marks synchronous loading. Otherwise results go to the options' handler,
        // or to the main thread when none is set.
        Handler handler = options.syncLoading ? null : (options.handler != null ? options.handler : mainHandler);
        LoadTask task = new LoadTask(dispatcher, uri, memoryKey, target, targetSize, options, listener, handler);

        Bitmap bitmap = config.memoryCache.get(memoryKey);
        // A recycled bitmap counts as a miss and is loaded again.
        if (bitmap != null && !bitmap.isRecycled()) {
            // With a post-processor, even a memory hit goes through a NetworkTask. It runs here
            // when syncLoading is set and is otherwise queued through executeNetwork.
            if (options.postProcessor != null) {
                NetworkTask processTask = new NetworkTask(task, bitmap);
                if (options.syncLoading) {
                    processTask.run();
                } else {
                    dispatcher.executeNetwork(processTask);
                }
            } else {
                // Without processing, a hit is shown at once on the calling thread and the key is
                // cleared, since no task remains to finish.
                options.displayer.display(bitmap, target);
                dispatcher.removeTaskName(target);
                if (listener != null) {
                    listener.onLoadingComplete(uri, view, bitmap);
                }
            }
            return;
        }

        // On a miss the loading image is shown. If there is none and resetBeforeLoading is set,
        // the old image is cleared.
        Drawable loading = options.getLoadingImage(config.resources);
        if (loading != null) {
            target.setImageDrawable(loading);
        } else if (options.resetBeforeLoading) {
            target.setImageDrawable(null);
        }
        // A synchronous load runs the whole task on the calling thread.
        if (options.syncLoading) {
            task.run();
        } else {
            dispatcher.execute(task);
        }
    }

    /**
     * 清空内存缓存
     */
    public void clearCache() {
        // config is read under the lock but cleared outside it. Before the first load there is
        // nothing to clear.
        ImageConfig current;
        synchronized (this) {
            current = config;
        }
        if (current != null) {
            current.memoryCache.clear();
        }
    }

    /**
     * 列表快速滑动（fling）时暂停加载，停下后继续
     */
    public void setScrollListener(CompositeScrollListener scrollListener) {
        // Each call adds one more pause listener. The five scroll methods below all delegate here,
        // so calling several of them adds several listeners.
        scrollListener.addListener(new PauseOnScrollListener());
    }

    public void setPauseOnScrollListener(CompositeScrollListener scrollListener) {
        setScrollListener(scrollListener);
    }

    public void addScrollListener(CompositeScrollListener scrollListener) {
        setScrollListener(scrollListener);
    }

    public void bindScrollListener(CompositeScrollListener scrollListener) {
        setScrollListener(scrollListener);
    }

    public void registerScrollListener(CompositeScrollListener scrollListener) {
        setScrollListener(scrollListener);
    }

    public void registerScrollHelper(CompositeScrollListener scrollListener) {
        setScrollListener(scrollListener);
    }

    /**
     * Synchronized so the scroll listener sees the dispatcher that getConfig set on another
     * thread.
     */
    private synchronized TaskDispatcher getDispatcher() {
        return dispatcher;
    }

    private class PauseOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Before the first load there is no dispatcher, so scroll events are ignored.
            TaskDispatcher current = getDispatcher();
            if (current == null) {
                return;
            }
            // Only a fling pauses and only idle resumes. Touch scrolling leaves the current state
            // as it is.
            if (scrollState == SCROLL_STATE_FLING) {
                current.pause();
            } else if (scrollState == SCROLL_STATE_IDLE) {
                current.resume();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
