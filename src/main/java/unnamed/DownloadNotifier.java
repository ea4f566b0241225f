/*
 * Shows one download status notification, always under id 100, so each call replaces the previous
 * one. A single builder is reused across calls. The ticker names the task and whether it started
 * or finished, the text gives the running count, and tapping opens PhoneManageActivity.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.mine.PhoneManageActivity;

public class DownloadNotifier {
	private static DownloadNotifier instance;

	private NotificationManager manager;

	private NotificationCompat.Builder builder;
	private int notificationId = 100;

	private DownloadNotifier() {
		Context ctx = CornApplication.getInstance();
		builder = new NotificationCompat.Builder(ctx);
		builder.setSmallIcon(R.drawable.icon);
		manager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static DownloadNotifier getInstance() {
		if (instance == null) {
			instance = new DownloadNotifier();
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	public void showNotification(String title, int count, boolean start) {
		Context ctx = CornApplication.getInstance();
		// Auto-cancel removes the notification once it is tapped.
		builder.setAutoCancel(true);

		if (start) {
			builder.setTicker(title
					+ ctx.getString(R.string.download_notification_start));
		} else {
			builder.setTicker(title
					+ ctx.getString(R.string.download_notification_complete));
		}

		builder.setContentTitle(ctx
				.getString(R.string.download_notification_title));

		// A count of zero switches to the no-downloads text. A count of 2 fills 2 into the
		// downloading format string.
		if (count > 0) {
			builder.setContentText(String.format(
					ctx.getString(R.string.download_notification_downloading),
					count));
		} else {
			builder.setContentText(ctx
					.getString(R.string.download_notification_downloading_none));
		}

		Intent notificationIntent = new Intent(CornApplication.getInstance(),
				PhoneManageActivity.class);
		notificationIntent.putExtra(
				"extra_tab",
				0);
		// The intent is launched from the application context rather than an activity, which needs
		// a new task.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		int requestCode = (int)(System.currentTimeMillis()&0xFFFFFFF); // a distinct request code per notification keeps
										// PendingIntent.getActivity from handing
										// back the same PendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(
				CornApplication.getInstance(), requestCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		manager.notify(notificationId, builder.getNotification());

	}

	/**
	 * Removes whatever notification id 100 currently shows.
	 */
	public void cancelNotification() {
		manager.cancel(notificationId);
	}
}
