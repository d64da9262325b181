/*
 * Callbacks through which AudioMyKadTerminal reports card data or numbered errors.
 */
package com.zalrorel.smartcard.mykad;

import com.sylelix.mykad.MyKadInfo;

public interface IAudioMyKadListener {

    public void onMyKadInfo(MyKadInfo mykadInfo);

    public void onError(int errorCode, String message);

}
