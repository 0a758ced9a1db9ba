/*
 * Builds a notification whose tap opens MainActivity and which cancels itself once tapped, then
 * posts it under a fixed id.
 */
package com.calvitec.thisorthat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the three-day alarm that MainActivity sets: reminds the user with a notification that
 * opens the app.
 */
public class OnAlarmReceiver extends BroadcastReceiver {
	/**
	 * Because the id is fixed, a new reminder replaces one that is still shown instead of adding a
	 * second.
	 */
	public static final int NOTIFICATION_ID = 1;

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, MainActivity.class);
		// This uses request code 0 and no flags, so each reminder gets a matching PendingIntent
		// for the same MainActivity intent.
		PendingIntent pi = PendingIntent.getActivity(context, 0, open, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("Новые вопросы ждут Вашего ответа!")
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, notification);
	}
}
