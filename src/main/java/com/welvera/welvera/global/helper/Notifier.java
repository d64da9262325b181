/*
 * Posts simple status bar notifications, one titled with the logout message and one with a
 * caller-given text. Both use the same id, 20111, so a new notification replaces whichever of the
 * two is showing.
 */
package com.welvera.welvera.global.helper;

import android.app.NotificationManager;
import android.content.Context;

import com.welvera.welvera.R;

public class Notifier {
	public static void showLogoutNotification(Context context){
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The v7 builder is held through its v4 parent type. setAutoCancel dismisses the
		// notification when it is tapped.
		android.support.v4.app.NotificationCompat.Builder mBuilder =
				new android.support.v7.app.NotificationCompat.Builder(context)
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.loader_logout_msg))
				.setSmallIcon(R.drawable.ic_notification);
		mNotificationManager.notify(20111, mBuilder.build());
	}

	public static void showMessageNotification(Context context, String message){
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		android.support.v4.app.NotificationCompat.Builder mBuilder =
				new android.support.v7.app.NotificationCompat.Builder(context)
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.global_message_info_title))
				.setContentText(message)
				.setSmallIcon(R.drawable.ic_notification);
		mNotificationManager.notify(20111, mBuilder.build());
	}
}
