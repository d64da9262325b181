/*
 * Gives FragmentActivity subclasses the same lifecycle reporting as PinActivity, but with a
 * separate static listener, so setting one class's listener does not affect the other.
 */
package com.welvera.welvera.global.pin;

import android.support.v4.app.FragmentActivity;

import com.welvera.welvera.global.pin.interfaces.LifeCycleInterface;

public class PinFragmentActivity extends FragmentActivity {
    /**
     * Being static, the listener outlives instances and stays registered until cleared or
     * replaced.
     */
    private static LifeCycleInterface listener;
    @Override
    protected void onResume() {
        if (listener != null) listener.onActivityResumed(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (listener != null) listener.onActivityPaused(this);
        super.onPause();
    }

    /**
     * Replaces any earlier listener; null acts like clearListener.
     */
    public static void setListener(LifeCycleInterface listener) {
        if (PinFragmentActivity.listener != null) {
            PinFragmentActivity.listener = null;
        }
        PinFragmentActivity.listener = listener;
    }
    public static void clearListener(){
        listener = null;
    }

    public static boolean hasListener(){
        return (listener != null);
    }
}
