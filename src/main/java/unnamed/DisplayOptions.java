package unnamed;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * 图片显示配置，由{@link DisplayOptionsBuilder}创建，创建后不再改变
 */
public final class DisplayOptions {

    /**
     * 加载前（uri为空时）显示的图片
     */
    final int stubResId;
    /**
     * 加载中显示的图片
     */
    final int loadingResId;
    /**
     * 加载失败显示的图片
     */
    final int failResId;
    final Drawable stubDrawable;
    final Drawable loadingDrawable;
    final Drawable failDrawable;
    final boolean cacheOnDisk;
    final boolean cacheInMemory;
    final boolean considerExif;
    final DecodeType decodingType;
    final BitmapFactory.Options decodeOptions;
    /**
     * 加载前等待的毫秒数
     */
    final int displayDelay;
    /**
     * 加载中图片为空时是否先清空视图
     */
    final boolean resetBeforeLoading;
    /**
     * 交给数据抓取器的附加数据
     */
    final Object extraData;
    /**
     * 放入内存缓存前处理图片
     */
    final ImageDecoder preProcessor;
    /**
     * 显示前处理图片（不影响缓存里的图片）
     */
    final ImageDecoder postProcessor;
    final ImageDisplayer displayer;
    /**
     * 回调和显示所在的线程，null为主线程
     */
    final Handler handler;
    /**
     * 在调用线程上同步加载
     */
    final boolean syncLoading;

    DisplayOptions(DisplayOptionsBuilder builder) {
        stubResId = builder.stubResId;
        loadingResId = builder.loadingResId;
        failResId = builder.failResId;
        stubDrawable = builder.stubDrawable;
        loadingDrawable = builder.loadingDrawable;
        failDrawable = builder.failDrawable;
        cacheOnDisk = builder.cacheOnDisk;
        cacheInMemory = builder.cacheInMemory;
        considerExif = builder.considerExif;
        decodingType = builder.decodingType;
        decodeOptions = builder.decodeOptions;
        displayDelay = builder.displayDelay;
        resetBeforeLoading = builder.resetBeforeLoading;
        extraData = builder.extraData;
        preProcessor = builder.preProcessor;
        postProcessor = builder.postProcessor;
        displayer = builder.displayer;
        handler = builder.handler;
        syncLoading = builder.syncLoading;
    }

    Drawable getStubImage(Resources res) {
        return stubResId != 0 ? res.getDrawable(stubResId) : stubDrawable;
    }

    Drawable getLoadingImage(Resources res) {
        return loadingResId != 0 ? res.getDrawable(loadingResId) : loadingDrawable;
    }

    Drawable getFailImage(Resources res) {
        return failResId != 0 ? res.getDrawable(failResId) : failDrawable;
    }
}
