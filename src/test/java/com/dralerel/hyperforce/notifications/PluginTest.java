/*
 * Robolectric tests that call the plugin's static helpers the way a Unity game does. Each test
 * first builds an activity and publishes it through UnityPlayer.currentActivity. It then checks
 * the results through the shadows of the alarm manager, the notification manager or the dialogs.
 * Alarms and dialogs only take effect once the main looper is idled, so every check comes after an
 * idle.
 */
package com.dralerel.hyperforce.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	private Activity game;
	private ShadowNotificationManager shown;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// The helper calls take no context argument, so the activity is handed over here before
		// any of them run.
		UnityPlayer.currentActivity = game;
		// This shadows the same notification manager the helpers post to, so its counts are the
		// notifications actually shown.
		shown = shadowOf(game.getSystemService(NotificationManager.class));
	}

	@Test
	public void scheduledNotificationShowsWhenItsAlarmFires() {
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		NotificationHelper.ScheduleNotification(60, "Old", "Replaced");
		NotificationHelper.ScheduleNotification(86400, "Lives full", "Play again");
		// Scheduling again replaces the earlier alarm, so only the 86400-second one remains.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The expected trigger is 86400 s × 1000 = 86,400,000 ms past now; Robolectric's clock
		// stands still between the call and this check.
		assertEquals(SystemClock.elapsedRealtime() + 86_400_000L, alarm.getTriggerAtMs());
		alarms.fireAlarm(alarm);
		// Firing only sends the pending broadcast; idling the main looper delivers it before the
		// notification is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The notification is expected under id 1.
		Notification notification = shown.getNotification(1);
		assertEquals("Lives full", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Play again", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.small_icon, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_MAIN, tap.getAction());
		assertTrue(tap.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void cancelAllClearsShownNotifications() {
		// This notification is posted directly, not by a helper, so the check is that cancelling
		// clears any of the app's notifications.
		game.getSystemService(NotificationManager.class).notify(1, new Notification());
		NotificationHelper.CancelAllNotifications();
		assertEquals(0, shown.size());
	}

	@Test
	public void deviceWithoutPlayStoreIsOfferedTheFixDialog() throws InterruptedException {
		// Robolectric devices have no Play services, so they are reported missing but installable.
		assertFalse(GooglePlayHelper.IsGooglePlayInstalled());
		assertTrue(GooglePlayHelper.CanGooglePlayBeInstalled());
		// This runs off the main thread, as a game's script thread would. It is joined before the
		// looper is idled, so the dialog it posts gets shown.
		Thread gameThread = new Thread(GooglePlayHelper::FixGooglePlay);
		gameThread.start();
		gameThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String unsupported = game.getString(com.google.android.gms.base.R.string.common_google_play_services_unsupported_text, game.getPackageName());
		assertEquals(unsupported, shadowOf(dialog).getMessage());
	}

	// Unity's part, done as a game's scripts do it; the README runs it with inputs of one's own.
	@Test
	public void unityExample() {
		// With auto-scheduling, alarms fire as idleFor moves the clock forward.
		ShadowAlarmManager.setAutoSchedule(true);
		// System properties override the defaults of 5 s, "Hello" and "Again".
		int seconds = Integer.getInteger("seconds", 5);
		NotificationHelper.ScheduleNotification(seconds, System.getProperty("title", "Hello"), System.getProperty("message", "Again"));
		System.out.println("Shown before " + seconds + " s: " + shown.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		for (Notification notification : shown.getAllNotifications()) {
			System.out.println("Shown: " + notification.extras.get(Notification.EXTRA_TITLE) + " / " + notification.extras.get(Notification.EXTRA_TEXT));
		}
		System.out.println("IsGooglePlayInstalled: " + GooglePlayHelper.IsGooglePlayInstalled());
		System.out.println("CanGooglePlayBeInstalled: " + GooglePlayHelper.CanGooglePlayBeInstalled());
		// This is called on the main thread here, unlike in the dialog test.
		GooglePlayHelper.FixGooglePlay();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("FixGooglePlay: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		NotificationHelper.CancelAllNotifications();
		System.out.println("Shown after CancelAllNotifications: " + shown.size());
	}
}
