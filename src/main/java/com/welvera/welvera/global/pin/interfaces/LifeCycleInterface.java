package com.welvera.welvera.global.pin.interfaces;

import android.app.Activity;

/**
 * Told by PinActivity and PinFragmentActivity when one of them resumes or pauses.
 */
public interface LifeCycleInterface {
    /**
     * The screen is passed so the listener can tell ignored screens apart.
     */
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
