/*
 * Posts a notification when a broadcast arrives, using the notification object and integer id
 * carried in the intent's extras.
 */
package com.dralerel.hyperforce.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// An intent with no notification-id extra posts under id 0.
		notificationManager.notify(intent.getIntExtra("notification-id", 0), intent.getParcelableExtra("notification"));
	}
}
