/*
 * Forwards JPush custom-message broadcasts with extras to MessageManager; broadcasts with any
 * other action, or with no extras, are ignored.
 */
package com.mitanor.cornassit.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import unnamed.MessageManager;

/**
 * 接收极光推送的自定义消息，交给MessageManager处理（系统消息或聊天消息）。
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The constant is on the left of equals so a null action gives false instead of throwing.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && bundle != null) {
			MessageManager.getInstance().handlePushMessage(context, bundle);
		}
	}
}
