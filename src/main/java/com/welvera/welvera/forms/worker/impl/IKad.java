/*
 * Callbacks a card reader uses to report progress, a decoded card or an error.
 */
package com.welvera.welvera.forms.worker.impl;

import com.sylelix.mykad.MyKadInfo;

public interface IKad {
    void showProgress();
    void onKadInfo(MyKadInfo info);
    void showError(Object message);
    void showProgressMessage(String message);
}
