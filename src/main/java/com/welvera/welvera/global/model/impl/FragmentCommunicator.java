package com.welvera.welvera.global.model.impl;

/**
 * Callback surface a fragment uses to ask its host activity to show or hide progress and to show
 * messages.
 */
public interface FragmentCommunicator {

    /**
     * Show and hide progress at the mainActivity
     *
     * @param status determines show or hide progress
     */
    public void showHideProgress(boolean status);

    /**
     * Shows message on the mainActivity
     *
     * @param message the message to show
     */
    public void showMessage(Object message);
}
