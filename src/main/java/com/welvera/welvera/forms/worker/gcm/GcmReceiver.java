/*
 * Forwards each incoming broadcast to GcmHandler in this package while holding a wake lock until
 * the handler calls completeWakefulIntent, and reports RESULT_OK to the sender.
 */
package com.welvera.welvera.forms.worker.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName componentName = new ComponentName(context.getPackageName(), GcmHandler.class.getName());
		startWakefulService(context, intent.setComponent(componentName));
		setResultCode(Activity.RESULT_OK);
	}
}
