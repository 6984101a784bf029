/*
 * Static helpers that check Google Play services on Unity's current activity. Each method queries
 * availability afresh through GoogleApiAvailability and shares no state. The check methods return
 * plain booleans, and FixGooglePlay shows the system's resolution dialog when services are not
 * ready.
 */
package com.dralerel.hyperforce.notifications;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.unity3d.player.UnityPlayer;

public class GooglePlayHelper {
	public static boolean IsGooglePlayInstalled() {
		Activity activity = UnityPlayer.currentActivity;
		int errCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
		// True only for SUCCESS; every other status code gives false.
		return (errCode == ConnectionResult.SUCCESS);		
	}
	
	public static boolean CanGooglePlayBeInstalled() {
		Activity activity = UnityPlayer.currentActivity;
		int errCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
		return GoogleApiAvailability.getInstance().isUserResolvableError(errCode);		
		
	}
	
	public static void FixGooglePlay() {
		Activity activity = UnityPlayer.currentActivity;
		int errCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
		// The dialog must be built and shown on the UI thread, so the status is read again inside
		// the runnable, which runs later.
		if (errCode != ConnectionResult.SUCCESS) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Activity myactivity = UnityPlayer.currentActivity;
					int myerrCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(myactivity);
					// Request code 1 is the value returned to the activity's result callback once
					// the dialog's action ends.
					Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(myactivity, myerrCode, 1);
					dialog.show();					
				}
			});
		}		
	}
}
