package com.welvera.welvera.global.network.gcm.impl;

/**
 * Listener for RegisterGCM; both methods are called on the UI thread, start before the work and
 * finish after it.
 */
public interface IGcm {

    /**
     * This method will be call when begins to build the gcm id
     */
    public void onStartRegistering();

    /**
     * When register gcm is finished then program will call this method and
     * send regId as an String to this method
     *
     * @param regId
     */
    public void onFinishedRegistering(String regId);
}
