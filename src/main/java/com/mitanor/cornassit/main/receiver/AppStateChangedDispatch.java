package com.mitanor.cornassit.main.receiver;

import android.content.Intent;
import android.content.IntentFilter;

import com.mitanor.cornassit.main.base.CornApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListCallback;

/** 单例形式
 * 
 * 安装或卸载进行广播通知的分发器
 *
 */
public class AppStateChangedDispatch {

    private List<AppListCallback> listeners = new ArrayList<AppListCallback>(); //监听器列表（按添加顺序保存）
    /**
     * Created lazily by getInstance; there is no locking around creation.
     */
    private static AppStateChangedDispatch instance; //自身单例
    
    /**
     * The first call builds the instance, and building it registers the receiver. While the
     * instance stays set, registration happens only once.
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
        AppStateChangedDispatch$AppChangedReceiver apr = new AppStateChangedDispatch$AppChangedReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter with no data scheme would not
        // match them.
        filter.addDataScheme("package");
        CornApplication.getInstance().registerReceiver(apr, filter);
    }

    /**
     * 添加监听器
     * @param listener      回调接口
     */
    public void addListener(AppListCallback listener){
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // event.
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
        // Listeners run in the order they were added. A callback must not add or remove listeners,
        // because the list is being iterated.
        for(AppListCallback listener : listeners){
            final int temp = state;
            final String tempPN = packageName;
            listener.onAppStateChanged(temp, tempPN);
        }
    }
}
