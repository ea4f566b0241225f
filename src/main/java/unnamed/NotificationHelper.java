/*
 * Builds and posts the app's status bar notifications: new-message counts, single system messages
 * and available app updates, and cancels them on request. A lazily created singleton shares one
 * NotificationCompat builder across all methods, so settings from one call carry over to the next
 * unless overwritten. Count notifications share the fixed id 101. Each system message uses the low
 * 28 bits of its create time as both notification id and PendingIntent request code. The app
 * update notification uses id 1638 with a custom RemoteViews layout.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat.Builder;
import android.view.View;
import android.widget.RemoteViews;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.AdInfo;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;
import com.mitanor.cornassit.main.message.MessageCenterActivity;
import com.mitanor.cornassit.main.mine.PhoneManageActivity;

import java.util.List;

public class NotificationHelper {

	private static NotificationHelper instance;

	private NotificationManager mNoticeManager;

	/**
	 * Shared by every show method, and each one overwrites only some fields; for example, a title
	 * set for a system message stays in the builder for later notifications.
	 */
	private Builder mBuilder;

	/**
	 * Rebuilt by each showAppUpdateNotification and read by loadAppIcon, so loadAppIcon only works
	 * after that method has created it.
	 */
	private RemoteViews mRemoteViews;

	/**
	 * Set in showAppUpdateNotification before loadAppIcon uses it.
	 */
	private PackageManager pm;

	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	/**
	 * Built on the application context so the singleton holds no activity; the small icon is set
	 * once here and kept for every notification.
	 */
	private NotificationHelper() {
		Context context = CornApplication.getInstance();
		mBuilder = new Builder(context);
		mBuilder.setSmallIcon(R.drawable.icon);
		mNoticeManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Posts or replaces the count notification under id 101; tapping it opens
	 * MessageCenterActivity in a new task. Request code 0 with FLAG_UPDATE_CURRENT reuses one
	 * PendingIntent for every count notification.
	 */
	public void showNewMessageNotification(int count) {
		CornApplication context = CornApplication.getInstance();
		mBuilder.setAutoCancel(true);
		mBuilder.setTicker("您有" + count + "条新消息");
		mBuilder.setContentTitle("消息提醒");
		mBuilder.setContentText("您有" + count + "条新消息");
		mBuilder.setWhen(System.currentTimeMillis());

		Intent intent = new Intent(CornApplication.getInstance(), MessageCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pi);

		mNoticeManager.notify(101, mBuilder.getNotification());
	}

	/**
	 * Same as showNewMessageNotification except that it sets no ticker, so whatever ticker the
	 * shared builder last held stays on the notification posted under id 101.
	 */
	public void updateMessageNotification(int count) {
		CornApplication context = CornApplication.getInstance();
		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle("消息提醒");
		mBuilder.setContentText("您有" + count + "条新消息");
		mBuilder.setWhen(System.currentTimeMillis());

		Intent intent = new Intent(CornApplication.getInstance(), MessageCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pi);

		mNoticeManager.notify(101, mBuilder.getNotification());
	}

	public void showSystemMessageNotification(SystemMessageEntity message) {
		CornApplication context = CornApplication.getInstance();
		mBuilder.setAutoCancel(true);
		mBuilder.setTicker("您有一条新消息");
		// A null title or content leaves whatever the shared builder held from an earlier
		// notification.
		if (message.getTitle() != null) {
			mBuilder.setContentTitle(message.getTitle());
		}
		if (message.getContent() != null) {
			mBuilder.setContentText(message.getContent());
		}
		// The notification time is the message's create time, not the current time.
		mBuilder.setWhen(message.getCreateTime());
		// For example, create time 0x123456789 masked with 0xFFFFFFF gives 0x3456789. The 28-bit
		// mask keeps the int non-negative, and markAllAsRead uses the same mask to cancel the
		// notification.
		int msgId = (int) (message.getCreateTime() & 0xFFFFFFFL);
		Intent intent = new Intent(CornApplication.getInstance(), MessageCenterActivity.class);
		AdInfo adInfo = new AdInfo(message.getInfoId(), message.getDetailUrlOrId(), message.getDetailType(), message.getDetailName());
		intent.putExtra("extra_ad_info", adInfo);
		intent.putExtra("extra_createtime", message.getCreateTime());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using msgId as the request code keeps each message's PendingIntent separate. With a
		// shared code, FLAG_UPDATE_CURRENT would replace the extras of earlier messages' intents.
		PendingIntent pi = PendingIntent.getActivity(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pi);

		mNoticeManager.notify(msgId, mBuilder.getNotification()); // id区分
	}

	public void showAppUpdateNotification(List<AppBaseInfo> apps) {
		Context context = CornApplication.getInstance();
		mBuilder.setAutoCancel(true);
		mBuilder.setWhen(System.currentTimeMillis());
		mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_app_update);
		// apps must not be null; its size drives both the title text and how many of the five icon
		// slots are filled.
		int count = apps.size();
		pm = context.getPackageManager();

		mBuilder.setTicker(count + "个软件可更新");
		mRemoteViews.setTextViewText(R.id.title, count + "个软件可更新");
		// Slots iv_1 to iv_5 are filled in list order and unused slots are hidden. With more than
		// five apps only the first five get icons; for example, 7 apps show "7" in the title but
		// only 5 icons. With 0 apps no slot is touched.
		switch (count) {
		case 0:
			break;
		case 1:
			loadAppIcon(R.id.iv_1, apps.get(0).getPackageName());
			mRemoteViews.setViewVisibility(R.id.iv_2, View.GONE);
			mRemoteViews.setViewVisibility(R.id.iv_3, View.GONE);
			mRemoteViews.setViewVisibility(R.id.iv_4, View.GONE);
			mRemoteViews.setViewVisibility(R.id.iv_5, View.GONE);
			break;
		case 2:
			loadAppIcon(R.id.iv_1, apps.get(0).getPackageName());
			loadAppIcon(R.id.iv_2, apps.get(1).getPackageName());
			mRemoteViews.setViewVisibility(R.id.iv_3, View.GONE);
			mRemoteViews.setViewVisibility(R.id.iv_4, View.GONE);
			mRemoteViews.setViewVisibility(R.id.iv_5, View.GONE);
			break;
		case 3:
			loadAppIcon(R.id.iv_1, apps.get(0).getPackageName());
			loadAppIcon(R.id.iv_2, apps.get(1).getPackageName());
			loadAppIcon(R.id.iv_3, apps.get(2).getPackageName());
			mRemoteViews.setViewVisibility(R.id.iv_4, View.GONE);
			mRemoteViews.setViewVisibility(R.id.iv_5, View.GONE);
			break;
		case 4:
			loadAppIcon(R.id.iv_1, apps.get(0).getPackageName());
			loadAppIcon(R.id.iv_2, apps.get(1).getPackageName());
			loadAppIcon(R.id.iv_3, apps.get(2).getPackageName());
			loadAppIcon(R.id.iv_4, apps.get(3).getPackageName());
			mRemoteViews.setViewVisibility(R.id.iv_5, View.GONE);
			break;
		case 5:
			loadAppIcon(R.id.iv_1, apps.get(0).getPackageName());
			loadAppIcon(R.id.iv_2, apps.get(1).getPackageName());
			loadAppIcon(R.id.iv_3, apps.get(2).getPackageName());
			loadAppIcon(R.id.iv_4, apps.get(3).getPackageName());
			loadAppIcon(R.id.iv_5, apps.get(4).getPackageName());
			break;
		default:
			loadAppIcon(R.id.iv_1, apps.get(0).getPackageName());
			loadAppIcon(R.id.iv_2, apps.get(1).getPackageName());
			loadAppIcon(R.id.iv_3, apps.get(2).getPackageName());
			loadAppIcon(R.id.iv_4, apps.get(3).getPackageName());
			loadAppIcon(R.id.iv_5, apps.get(4).getPackageName());
			break;
		}

		// 设置PendingIntent
		Intent intent = new Intent(CornApplication.getInstance(), PhoneManageActivity.class);
		intent.putExtra("extra_tab", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pi);

		// 生成notification
		Notification notification = mBuilder.getNotification();
		// Assigning contentView after the build makes the custom layout the displayed content
		// instead of the builder's standard title and text.
		notification.contentView = mRemoteViews;
		mNoticeManager.notify(1638, notification);
	}

	/**
	 * Falls back to message_yumi when the package is not installed, so a slot never stays without
	 * an image.
	 */
	private void loadAppIcon(int id, String pck) {
		try {
			mRemoteViews.setImageViewBitmap(id, drawableToBitmap(pm.getApplicationIcon(pck)));
		} catch (PackageManager.NameNotFoundException e) {
			mRemoteViews.setImageViewResource(id, R.drawable.message_yumi);
		}

	}

	/**
	 * Renders the drawable at its minimum size into a new ARGB_8888 bitmap that RemoteViews can
	 * carry. A drawable reporting 0 width or height makes createBitmap throw.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getMinimumWidth(), drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Cancels only the shared count notification with id 101; per-message notifications need
	 * cancelNotification with their own masked id.
	 */
	public void cancelMessageNotification() {
		mNoticeManager.cancel(101);
	}

	public void cancelNotification(int id) {
		mNoticeManager.cancel(id);
	}
}
