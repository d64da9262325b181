/*
 * Registers itself with AlarmManager as a repeating broadcast and, on each broadcast, starts
 * DataPurgingService.
 */
package com.welvera.welvera.forms.worker.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Daily alarm that starts DataPurgingService.
 */
public class PurgingAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver does no work itself; each delivery starts the service.
        context.startService(new Intent(context, DataPurgingService.class));
    }

    public void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with the same explicit Intent gives the same PendingIntent each time, so
        // calling again replaces the alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, PurgingAlarm.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Uses time since boot, which wall-clock changes don't affect, and wakes the device. The
        // first run comes about an hour after the call, then about daily, at times the system may
        // shift.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
