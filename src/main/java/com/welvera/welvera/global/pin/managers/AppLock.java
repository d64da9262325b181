/*
 * Base of the app lock. It keeps the set of ignored screen classes and leaves PIN storage, the
 * logo and the lock decision to subclasses. The int constants are the values of the EXTRA_TYPE
 * intent extra, and DEFAULT_TIMEOUT is ten seconds in milliseconds.
 */
package com.welvera.welvera.global.pin.managers;

import android.app.Activity;

import java.util.HashSet;

/**
 * The app lock: the stored PIN, the screens it ignores and when the PIN screen must show.
 */
public abstract class AppLock {
    public static final String EXTRA_TYPE = "type";
    public static final int ENABLE_PINLOCK = 0;
    public static final int DISABLE_PINLOCK = 1;
    public static final int CHANGE_PIN = 2;
    public static final int CONFIRM_PIN = 3;
    public static final int UNLOCK = 4;
    public static final long DEFAULT_TIMEOUT = 1000 * 10;
    public static final int LOGO_ID_NONE = -1;

    protected HashSet<String> ignoredActivities = new HashSet<>();

    /**
     * Classes are stored by fully qualified name, so a subclass of an ignored class is not
     * ignored, and adding the same class twice keeps one entry.
     */
    public void addIgnoredActivity(Class<?> clazz) {
        ignoredActivities.add(clazz.getName());
    }

    public boolean isIgnoredActivity(Activity activity) {
        return ignoredActivities.contains(activity.getClass().getName());
    }

    /**
     * Its effect is whatever the subclass does for a null passcode.
     */
    public void clearPin() {
        setPasscode(null);
    }

    public abstract void setLogoId(int logoId);

    public abstract int getLogoId();

    public abstract void enable();

    public abstract void disable();

    public abstract void disableAndRemoveConfiguration();

    public abstract void setLastActiveMillis();

    public abstract boolean setPasscode(String passcode);

    public abstract boolean checkPasscode(String passcode);

    public abstract boolean isPasscodeSet();

    public abstract boolean shouldLockScreen(Activity activity);
}
