/*
 * Callbacks from LocationGetter: onSuccess gets one fix with its accuracy and holder, and onFail
 * gets a reason.
 */
package com.welvera.welvera.global.network.gps;

import com.welvera.welvera.forms.holder.LayoutHolder;

public interface LocationResponse {

    public void onSuccess(double latitude, double longitude, int accuracy, LayoutHolder holder);

    public void onFail(FailReason reason);

    public enum FailReason {
        TIMEOUT, GPS, NOT_SUPPORTED
    }
}
