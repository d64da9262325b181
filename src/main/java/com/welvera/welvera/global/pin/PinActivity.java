/*
 * Reports each resume and pause to one listener held in a static field shared by every instance,
 * so one observer can follow the app across activities. The listener hears each event before the
 * superclass handles it.
 */
package com.welvera.welvera.global.pin;

import android.support.v7.app.AppCompatActivity;

import com.welvera.welvera.global.pin.interfaces.LifeCycleInterface;

public class PinActivity extends AppCompatActivity {
    private static LifeCycleInterface listener;
    @Override
    public void onResume() {
        if (listener != null) listener.onActivityResumed(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (listener != null) listener.onActivityPaused(this);
        super.onPause();
    }

    /**
     * Replaces any earlier listener; passing null acts like clearListener.
     */
    public static void setListener(LifeCycleInterface listener) {
        if (PinActivity.listener != null) {
            PinActivity.listener = null;
        }
        PinActivity.listener = listener;
    }
    public static void clearListener(){
        listener = null;
    }

    public static boolean hasListener(){
        return (listener != null);
    }
}
