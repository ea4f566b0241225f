package com.mitanor.cornassit.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DownloadTaskFactory;
import unnamed.StrUtil;

/**
 * 接收安装或反安装广播
 *
 */
public class AppStateChangedDispatch$AppChangedReceiver extends BroadcastReceiver{

    /**
     * All received events are passed to this dispatcher.
     */
    final AppStateChangedDispatch dispatch; //接收到广播后通过分发器进行回调

    public AppStateChangedDispatch$AppChangedReceiver(AppStateChangedDispatch dispatch) {
        super();
        this.dispatch = dispatch;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored.
        if (!StrUtil.isEmpty(action)) {
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {   //安装广播
                // The data URI has the form package:<name>, so the scheme-specific part is the
                // bare name. For example, package:com.example.app gives com.example.app.
                String packageName = intent.getData().getSchemeSpecificPart();
                // State 1 means installed and 2 means removed. Listeners are notified before
                // DownloadTaskFactory.
                dispatch.dispatchStateChange(1, packageName);
                DownloadTaskFactory.onAppInstalled(packageName);
                
            }
            else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {    //卸载广播
                String packageName = intent.getData().getSchemeSpecificPart();
                dispatch.dispatchStateChange(2, packageName);
            }
        }
    }
}
