/*
 * Process-wide setup: on start it stores itself in a static field and opens the private global
 * preferences. It then initialises analytics, speech, sharing, push and the message manager, in
 * that order.
 */
package com.mitanor.cornassit.main.base;

import android.app.Application;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.iflytek.cloud.SpeechUtility;

import unnamed.DownloadNotifier;
import unnamed.DownloadTaskManager;
import unnamed.MessageManager;
import unnamed.PlaceholderUtils;
import unnamed.PromotionManager;
import unnamed.ShareSdkInitializer;
import unnamed.UrlBuilder;

/**
 * 文件名称：CornApplication.java<br>
 * 内容摘要：控制应用级别的逻辑<br>
 */
public final class CornApplication extends Application {
	/**
	 * Null until onCreate runs, so getInstance returns null to anything that calls it earlier.
	 */
	private static CornApplication instance = null;
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the managers below start, since MessageManager.init receives getInstance().
		instance = this;
		//全局配置
		preferences = this.getSharedPreferences("corn_global",
				MODE_PRIVATE);
		/**
		 * 初始化统计
		 */
		AnalyticsManager.getInstance().init();
		
		SpeechUtility.createUtility(CornApplication.this, "appid=YOUR_APP_ID");

		PlaceholderUtils.doNothing(this, UrlBuilder.getUninstallUrl());

		//分享平台初始化
		ShareSdkInitializer.getInstance().init(this);

		/**
		 * 初始化极光推送sdk
		 */
		JPushInterface.init(this);

		/**
		 * 初始化消息管理器
		 */
		MessageManager.getInstance().init(getInstance());
	}
	
	public static CornApplication getInstance() {
		return instance;
	}

	/**
	 * 全局设置
	 */
	private SharedPreferences preferences;

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public void initModules() {
		//取消下载管理的通知，并停止所有的下载任务
		DownloadNotifier.getInstance().cancelNotification();
		// Cancels the download notification before pausing the tasks, then drops the promotion
		// cache; all three act on shared singletons, not on this object.
		DownloadTaskManager.getInstance().pauseAll();

		PromotionManager.getInstance().clearCache();
	}
}
