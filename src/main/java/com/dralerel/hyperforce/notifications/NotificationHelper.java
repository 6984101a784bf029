/*
 * Builds a notification from a title and a message using drawables named large_icon and
 * small_icon. It then schedules the notification with AlarmManager so that it is broadcast to
 * NotificationPublisher after a delay in seconds. CancelAllNotifications clears notifications
 * already shown but leaves scheduled alarms untouched.
 */
package com.dralerel.hyperforce.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

public class NotificationHelper {
	public static void CancelAllNotifications() {
		NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	
	public static void ScheduleNotification(int inSeconds, String title, String message) {
		Activity activity = UnityPlayer.currentActivity;
		Resources resources = activity.getResources();
		// getIdentifier returns 0 when no drawable has that name.
		int largeIconId = resources.getIdentifier("large_icon", "drawable", activity.getPackageName());
		int smallIconId = resources.getIdentifier("small_icon", "drawable", activity.getPackageName());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setSmallIcon(smallIconId);
		Bitmap largeIconBitmap = BitmapFactory.decodeResource(resources, largeIconId);
		builder.setLargeIcon(largeIconBitmap);
		builder.setAutoCancel(true);
		// The activity's own launch intent is reused as main/launcher, so tapping the notification
		// brings the app forward.
		Intent resultIntent = activity.getIntent();
		resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resultIntent.setAction(Intent.ACTION_MAIN);
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		Notification noti = builder.build();
		// The defaults are ORed in after build, which adds sound and vibration to any defaults
		// already set.
		noti.defaults |= Notification.DEFAULT_SOUND;
		noti.defaults |= Notification.DEFAULT_VIBRATE;
			
		Intent notificationIntent = new Intent(activity, NotificationPublisher.class);
		// The notification ID is fixed at 1, so each posted notification replaces the one shown
		// before it.
		notificationIntent.putExtra("notification-id", 1);
		notificationIntent.putExtra("notification", noti);
		// With request code 0 and FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent and
		// updates its extras, so the set call replaces any alarm still pending.
		PendingIntent notificationPendingIntent = PendingIntent.getBroadcast(activity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The 1000L keeps the product in long range. For example, 3,000,000 seconds gives
		// 3,000,000,000 ms, which would overflow an int.
		long futureInMillis = SystemClock.elapsedRealtime() + (inSeconds * 1000L);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, notificationPendingIntent);
	}
}
