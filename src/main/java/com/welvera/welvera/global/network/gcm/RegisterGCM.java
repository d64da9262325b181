package com.welvera.welvera.global.network.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.welvera.welvera.global.network.gcm.impl.IGcm;

/**
 *            ----------------------
 * This class will create a AsynTask for creating gcmRegistrationId
 *            ----------------------
 *
 * CODE SAMPLE:
 * RegisterGCM task = new RegisterGCM(getActivity(), this);
 * task.execute();
 *
 *
 */

public class RegisterGCM extends AsyncTask<String, Void, String> {
    /**
     * hole all context of the app to get the information
     */
    private Context context;

    /**
     * instanceID builder and registerer
     */
    private InstanceID instanceID;

    /**
     * builder and registerer
     */
    private GoogleCloudMessaging gcm;

    /**
     * GCM sender id
     */
    private final String API_NUMBER = "YOUR_GCM_SENDER_ID";

    /**
     * interface to get the procces about registration
     */
    private IGcm gcmImpl;


    /**
     * For running AsynTask we need a constructor to get the information
     * @param context
     */
    public RegisterGCM(Context context, IGcm gcmImpl) {
        this.context = context;
        this.gcmImpl = gcmImpl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the listener may update views here.
        gcmImpl.onStartRegistering();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Receives null when token retrieval failed, so onFinishedRegistering must handle a null
        // regId.
        gcmImpl.onFinishedRegistering(s);
    }

    /**
     * This method run in background and return the regId or null as an String
     *
     * @param strings
     * @return regId | null
     */
    @Override
    protected String doInBackground(String... strings) {
        /** value of the regId */
        String regId = null;
        // Any failure is printed and swallowed, and the task then returns null rather than
        // throwing.
        try {
            /** checking the variables to prevent exceptions */
            if (instanceID == null) {
                // The instance is created lazily and kept, so a rerun on the same object reuses
                // it.
                instanceID = InstanceID.getInstance(context);
            }

            /** getting regId from server */
            regId = instanceID.getToken(API_NUMBER,
                    "GCM", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        /** return the value */
        return regId;
    }
}
