/*
 * Stores a salted SHA-1 hash of the PIN in the default shared preferences. Once enable() registers
 * this object as the static listener of PinActivity and PinFragmentActivity, it decides on each
 * resume whether to launch the PIN screen class given at construction with type UNLOCK. Each pause
 * of a non-ignored screen stamps the time, and a later resume checks that stamp against
 * DEFAULT_TIMEOUT. No screen locks while no hash is stored.
 */
package com.welvera.welvera.global.pin.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvera.welvera.global.pin.PinActivity;
import com.welvera.welvera.global.pin.PinFragmentActivity;
import com.welvera.welvera.global.pin.encryption.Encryptor;
import com.welvera.welvera.global.pin.interfaces.LifeCycleInterface;

import java.util.UUID;

/**
 * Keeps the PIN hash in the default preferences and opens the PIN screen (T) when a screen that
 * is not ignored resumes after the timeout.
 */
public class AppLockImpl<T extends Activity> extends AppLock implements LifeCycleInterface {
    private static final String PASSCODE_KEY = "pin_passcode";
    private static final String SALT_KEY = "pin_salt";
    private static final String LAST_ACTIVE_KEY = "pin_last_active";

    private SharedPreferences preferences;
    private Context context;
    private Class<T> activityClass;
    private int logoId = LOGO_ID_NONE;

    public AppLockImpl(Context context, Class<T> activityClass) {
        this.context = context;
        this.activityClass = activityClass;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    @Override
    public int getLogoId() {
        return logoId;
    }

    @Override
    public void enable() {
        PinActivity.setListener(this);
        PinFragmentActivity.setListener(this);
    }

    @Override
    public void disable() {
        PinActivity.clearListener();
        PinFragmentActivity.clearListener();
    }

    /**
     * Drops the PIN and the keepMe choice; the listeners stay, so the next user can set a PIN
     * again without a restart.
     */
    @Override
    public void disableAndRemoveConfiguration() {
        preferences.edit().remove(PASSCODE_KEY).remove(SALT_KEY).remove(LAST_ACTIVE_KEY)
                .remove("keepMe").apply();
    }

    @Override
    public void setLastActiveMillis() {
        preferences.edit().putLong(LAST_ACTIVE_KEY, System.currentTimeMillis()).apply();
    }

    /**
     * A null passcode removes the stored one.
     */
    @Override
    public boolean setPasscode(String passcode) {
        if (passcode == null) {
            preferences.edit().remove(PASSCODE_KEY).remove(SALT_KEY).apply();
        } else {
            // A fresh random salt on each call means the same PIN hashes differently each time it
            // is set; checkPasscode reads the salt back to rebuild the hash.
            String salt = UUID.randomUUID().toString();
            preferences.edit().putString(SALT_KEY, salt)
                    .putString(PASSCODE_KEY, Encryptor.hashSha1(salt + passcode)).apply();
        }
        // Always reports true; apply() writes asynchronously, so the return does not confirm the
        // write reached disk.
        return true;
    }

    @Override
    public boolean checkPasscode(String passcode) {
        String stored = preferences.getString(PASSCODE_KEY, null);
        // The salt is put before the input in the same order as in setPasscode, so the rebuilt
        // hash matches only the exact PIN; with no stored hash every input fails.
        return stored != null && stored.equals(Encryptor.hashSha1(preferences.getString(SALT_KEY, "") + passcode));
    }

    @Override
    public boolean isPasscodeSet() {
        return preferences.contains(PASSCODE_KEY);
    }

    @Override
    public boolean shouldLockScreen(Activity activity) {
        if (isIgnoredActivity(activity) || !isPasscodeSet()) return false;
        long lastActive = preferences.getLong(LAST_ACTIVE_KEY, 0);
        long passed = System.currentTimeMillis() - lastActive;
        // Example: stamp 100000 ms, resume at 108000 gives passed 8000, which is at most 10000, so
        // no lock; at 111000 passed is 11000 and it locks. A stamp of 0, never set, always locks.
        return !(lastActive > 0 && passed <= DEFAULT_TIMEOUT);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (shouldLockScreen(activity)) {
            Intent intent = new Intent(activity.getApplicationContext(), activityClass);
            intent.putExtra(EXTRA_TYPE, UNLOCK);
            // The start goes through the Application context rather than an activity, which needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getApplication().startActivity(intent);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pauses of ignored screens leave the stamp untouched, so time spent on them counts toward
        // the timeout.
        if (!isIgnoredActivity(activity)) setLastActiveMillis();
    }
}
