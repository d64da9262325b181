package com.welvera.welvera.global.pin.managers;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the one app lock of the process.
 */
public class LockManager<T extends Activity> {
    /**
     * One instance per process, created on the first getInstance call.
     */
    private static LockManager instance;
    private AppLock appLock;

    public static LockManager getInstance() {
        if (instance == null) instance = new LockManager();
        return instance;
    }

    /**
     * A new lock on each call, so it always reads the preferences of the given context.
     */
    public void enableAppLock(Context context, Class<T> activityClass) {
        // The old lock's listeners are cleared before the new lock registers its own.
        if (appLock != null) appLock.disable();
        appLock = new AppLockImpl<>(context, activityClass);
        appLock.enable();
    }

    public AppLock getAppLock() {
        // Null until enableAppLock has run.
        return appLock;
    }

    public boolean isPinSet() {
        // False before enableAppLock, even when a PIN is stored.
        return appLock != null && appLock.isPasscodeSet();
    }
}
