/*
 * Reads one card off the UI thread and reports to an IKad. onPreExecute shows progress,
 * doInBackground runs readCard, publishProgress messages reach showStatus, and onPostExecute
 * passes the outcome to deliverResult. readCard sets readOk false when the fingerprint check stops
 * the read, and deliverResult uses that flag to tell a fingerprint failure from a read that
 * produced nothing.
 */
package com.welvera.welvera.forms.worker.kad;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylelix.mykad.MorphoSmartResult;
import com.sylelix.mykad.MyKadInfo;
import com.zalrorel.common.SmartCardDeviceUtils;
import com.zalrorel.smartcard.InvalidDeviceException;
import com.zalrorel.smartcard.mykad.MyKadTerminal;
import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.forms.worker.impl.IKad;
import com.welvera.welvera.global.helper.ValidateInput;

public class MyKadReader extends AsyncTask<Void, String, MyKadInfo> {
    private String tag=getClass().getSimpleName();
    private Context context;
    /**
     * Stays true unless the fingerprint step ends the read, so exceptions still count as an
     * ordinary failed read.
     */
    private boolean readOk=true;
    private MyKadTerminal terminal;
    private boolean fingerprintSupported;
    private IKad kadListener;

    public MyKadReader(final Context context, final MyKadTerminal terminal, IKad kadListener) {
        this.context = context;
        this.kadListener=kadListener;
        this.terminal = terminal;
        try {
            // Fingerprint matching is attempted only when the connected device has a CDC data
            // interface; an invalid device turns it off.
            fingerprintSupported = SmartCardDeviceUtils.hasCdcDataInterface(terminal.getConnectedDevice());
            Log.d(tag,"ReadMyKadTask|supportFingerPrint|" + this.fingerprintSupported);
        } catch (InvalidDeviceException e) {
            Log.e(tag,"", e);
            fingerprintSupported = false;
        }
    }

    @Override
    protected void onPreExecute() {
        kadListener.showProgress();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        showStatus(values);
    }

    @Override
    protected MyKadInfo doInBackground(Void... voids) {
        return readCard(voids);
    }

    @Override
    protected void onPostExecute(MyKadInfo myKadInfo) {
        deliverResult(myKadInfo);
    }

    protected MyKadInfo readCard(Void... voids) {
        MyKadInfo myKadInfo = null;
        try {
            terminal.powerUp();
            if (fingerprintSupported) {
                MorphoSmartResult morphoSmartResult = terminal.matchFingerprint();
                // Result 1 publishes the progress message and reading continues; 2 or any other
                // value ends the task with null and readOk false.
                if (morphoSmartResult.getMatchResult() == 1) {
                    publishProgress(AppController.getInstance().getString(R.string.msg_fingerprint_ok));
                }else if (morphoSmartResult.getMatchResult() == 2){
                    readOk=false;
                    return myKadInfo;
                }else {
                    readOk=false;
                    return myKadInfo;
                }
            }
            // Any exception from powering up to here is caught below and yields null with readOk
            // still true.
            MyKadInfo readInfo = terminal.readInfo(false);
            terminal.powerDown();
            myKadInfo = readInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return myKadInfo;
    }

    protected void showStatus(String... statusMessage) {
        // Only the first message is used; an empty one leaves the dialog text as it was.
        if(!ValidateInput.isEmpty(statusMessage[0])){
            kadListener.showProgressMessage(statusMessage[0]);
        }
    }

    protected void deliverResult(MyKadInfo myKadInfo) {
        // A card result wins; otherwise readOk picks the message, e.g. a failed match gives
        // err_fingerprint_process_not_success and a thrown read gives err_myKad_info_null.
        if (myKadInfo != null) {
            kadListener.onKadInfo(myKadInfo);
        }else if (!readOk){
            kadListener.showError(context.getString(R.string.err_fingerprint_process_not_success));
        }else {
            kadListener.showError(context.getString(R.string.err_myKad_info_null));
        }
    }
}
