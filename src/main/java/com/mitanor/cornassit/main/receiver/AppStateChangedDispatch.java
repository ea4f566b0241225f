/*
 * Singleton that turns system package-added and package-removed broadcasts into callbacks on
 * registered AppListCallback objects. The first getInstance call builds the instance, and that
 * construction registers an AppChangedReceiver on the application for both actions. The receiver
 * reads the package name from the intent data and calls dispatchStateChange with 1 for an install
 * or 2 for a removal, which calls every listener in the order they were added.
 */
package com.mitanor.cornassit.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mitanor.cornassit.main.base.CornApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListCallback;
import unnamed.DownloadTaskFactory;
import unnamed.StringUtils;

/** 单例形式
 * 
 * 安装或卸载进行广播通知的分发器
 *
 */
public class AppStateChangedDispatch {

    /**
     * addListener ensures this list holds no nulls and no duplicates.
     */
    private List<AppListCallback> listeners = new ArrayList<AppListCallback>(); //监听器列表（按添加顺序保存）
    private static AppStateChangedDispatch instance; //自身单例
    
    /**
     * Created lazily on first call with no locking; the receiver is registered once, when the
     * instance is constructed.
     */
    public static AppStateChangedDispatch getInstance(){
    	if(instance == null){
    		
    		instance = new AppStateChangedDispatch();
    	}
        return instance;
    }
    /**
     *监控软件的安装状态
     */
    private AppStateChangedDispatch() {
        //1.创建Broadcast并注册
        AppChangedReceiver apr = new AppChangedReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry data of the form package:<name>, and the filter only matches
        // them when the package scheme is listed.
        filter.addDataScheme("package");
        // Registered on the application object, so delivery does not depend on any activity being
        // alive.
        CornApplication.getInstance().registerReceiver(apr, filter);
    }

    /**
     * 添加监听器
     * @param listener      回调接口
     */
    public void addListener(AppListCallback listener){
        // contains uses equals, so adding the same listener twice keeps one entry; null is
        // ignored.
        if(listener != null && !listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     * @param listener      回调接口
     */
    public void removeListener(AppListCallback listener){
        if(listener != null){
            listeners.remove(listener);
        }
    }

    /**
     * 状态变化分发
     * @param state         状态
     * @param packageName   包名
     */
    void dispatchStateChange(int state, String packageName){
        // Listeners are called in insertion order with the same state and package name.
        for(AppListCallback listener : listeners){
            listener.onPackageChanged(state, packageName);
        }
    }

    /**
     * 接收安装或反安装广播
     *
     */
    public static class AppChangedReceiver extends BroadcastReceiver{

        final AppStateChangedDispatch dispatch; //接收到广播后通过分发器进行回调

        public AppChangedReceiver(AppStateChangedDispatch dispatch) {
            super();
            this.dispatch = dispatch;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents whose action is null or empty are ignored.
            if (!StringUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {   //安装广播
                    // For data package:com.example.app, getSchemeSpecificPart yields
                    // com.example.app.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // Listeners are told first, then DownloadTaskFactory.onAppInstalled is called
                    // with the same package name.
                    dispatch.dispatchStateChange(1, packageName);
                    DownloadTaskFactory.onAppInstalled(packageName);
                
                }
                else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {    //卸载广播
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // A removal only notifies listeners, with state 2; nothing else is called.
                    dispatch.dispatchStateChange(2, packageName);
                }
            }
        }
    }
}
