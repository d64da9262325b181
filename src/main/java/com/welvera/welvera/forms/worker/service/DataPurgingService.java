/*
 * Runs a background purge from onCreate, with itself as the listener, and stops itself once the
 * task reports back. A ROOTED result shows a long error toast first.
 */
package com.welvera.welvera.forms.worker.service;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.worker.impl.ICleaner;

public class DataPurgingService extends IntentService implements ICleaner{
    public DataPurgingService() {
        super("Cleaner");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        new DataPurgingTask(this).execute();
    }

    @Override
    public void onPurgingFinished(PurgingHelper result) {
        if (result == PurgingHelper.ROOTED) {
            //root detected
            Toast.makeText(this, R.string.error_rooted, Toast.LENGTH_LONG).show();
        }
        // Reached for every result, so the service ends whether the purge finished, found root or
        // failed.
        stopSelf();
    }
}
