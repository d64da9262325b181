/*
 * Shows the app's settings screen from a preference XML resource and ties the pin-lock preferences
 * to the host activity's pin manager. The "keepMe" checkbox clears the pin when unchecked and
 * starts SetupPinActivity to enable one when checked. The "passcode" entry starts the same
 * activity to change an existing pin. Both flows report back through onActivityResult, which shows
 * a message and tracks an event on success, or reverts the checkbox when enabling is cancelled.
 * The host must implement FragmentCommunicator and be a BaseActivity, since both casts are made
 * without checks.
 */
package com.welvera.welvera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.base.SetupPinActivity;
import com.welvera.welvera.global.helper.EventTrackerHelper;
import com.welvera.welvera.global.helper.PrefUtil;
import com.welvera.welvera.global.pin.managers.AppLock;
import com.welvera.welvera.global.model.impl.FragmentCommunicator;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Assigned in onAttach, so it is null before the fragment is attached; the language listener
     * checks for null but onActivityResult does not.
     */
    protected FragmentCommunicator communicator;
    private PrefUtil prefUtil;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the host activity does not implement
        // FragmentCommunicator.
        communicator = (FragmentCommunicator) activity;
    }

    /**
     * The two request codes tell onActivityResult which pin flow returned; being final ints with
     * constant initializers lets them serve as switch case labels.
     */
    private final int enableRequestCode = 500;
    private final int changeRequestCode = 600;
    private Preference passcodePreference;
    CheckBoxPreference keepMePreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefUtil = new PrefUtil(getActivity());

        // Load the preferences from an XML resource
        addPreferencesFromResource(2131099649);

        // Looking up the preferences
        keepMePreference = (CheckBoxPreference) getPreferenceManager()
                .findPreference("keepMe");
        // findPreference returns null for a key missing from the XML, and the listener setup below
        // would then throw.
        passcodePreference = getPreferenceManager().findPreference("passcode");

        // Setting PreferenceClick Event
        keepMePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // A CheckBoxPreference toggles its own state before the click listener runs, so
                // this is the value the user just chose.
                boolean checked = keepMePreference.isChecked();

                // Unchecking clears the stored pin, checking asks for a new one
                if (!checked) {
                    ((BaseActivity) getActivity()).getPinManager().getAppLock().clearPin();
                } else {
                    Intent intent = new Intent(getActivity(), SetupPinActivity.class);
                    intent.putExtra(AppLock.EXTRA_TYPE, AppLock.ENABLE_PINLOCK);
                    intent.putExtra("CAN_BACK", 300);
                    // Uses the enable code, so a cancelled setup can undo the check in
                    // onActivityResult.
                    startActivityForResult(intent, enableRequestCode);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });

        passcodePreference
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference arg0) {

                        // If no passcode is set, the click does nothing.
                        if (((BaseActivity) getActivity()).getPinManager().getAppLock()
                                .isPasscodeSet()) {
                            Intent i = new Intent(getActivity(), SetupPinActivity.class);
                            i.putExtra(AppLock.EXTRA_TYPE, AppLock.CHANGE_PIN);
                            i.putExtra("CAN_BACK", 300);
                            startActivityForResult(i, changeRequestCode);
                        }

                        return true;
                    }
                });

        // Appends a fixed version label to a string resource instead of reading the package
        // version.
        findPreference("applicationVersion").setSummary(
                getString(2131230896) + " v0.9 (Beta)");

        findPreference("language").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                if (communicator != null) {
                    communicator.showMessage("App Restart is Required");
                }
                // Returning true lets the new language value be stored; only a message is shown
                // and no restart is performed.
                return true;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than OK and CANCELED are ignored here and only passed to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case enableRequestCode:
                    // Both success branches show the same message resource and differ only in the
                    // tracked event label.
                    communicator.showMessage(2131230869);
                    EventTrackerHelper.trackEvent(getClass().getName(), "Settings", "Passcode: Enabled");
                    break;
                case changeRequestCode:
                    communicator.showMessage(2131230869);
                    EventTrackerHelper.trackEvent(getClass().getName(), "Settings", "Passcode: Changed");
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Pin setup was cancelled: uncheck unless a pin is already set
            if (requestCode == enableRequestCode) {
                if (!((BaseActivity) getActivity()).getPinManager().isPinSet()) {
                    keepMePreference.setChecked(false);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
