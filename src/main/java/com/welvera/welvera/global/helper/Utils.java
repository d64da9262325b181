/*
 * Groups device helpers that work from the Context given at construction: a connectivity check, a
 * derived device identifier, keyboard hiding, an API level check and lookup of the first Google
 * account. Each call queries system services again, so nothing is cached between calls.
 */
package com.welvera.welvera.global.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

public class Utils {
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * This method is used to check if Internet or WiFi networks are available
     * or not
     *
     * @return True or false
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isWiFiAvailable = false;
        boolean isOtherNetworkAvailable = false;
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        // Only networks reported as WIFI or MOBILE count and other types are skipped. An empty
        // array leaves both flags false, so the method returns false.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    isWiFiAvailable = true;
                }
            }

            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    isOtherNetworkAvailable = true;
                }
            }
        }

        if ((isWiFiAvailable || isOtherNetworkAvailable)) {
            return true;
        }
        return false;
    }

    public String getDeviceUuid() {
        final String tmDevice, androidId;
        // String concatenation turns a null identifier into the text "null", so hashCode below is
        // never called on null.
        tmDevice = "" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android ID hash, sign-extended from int, fills the high 64 bits. The telephony hash
        // is shifted into the top half of the low 64 bits, leaving its lower 32 bits zero; a
        // telephony hash of 1 gives low bits 0x0000000100000000.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32));

        return deviceUuid.toString();
    }

    public void hideKeyboard(Activity activity){
        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isLollipopOrNewer(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns the name of the first Google account on the device,
     * or null if there is none.
     */
    public String getGoogleAccountName() {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getFirstGoogleAccount(accountManager);

        return account == null ? null : account.name;
    }

    private Account getFirstGoogleAccount(AccountManager accountManager) {
        //we want only google accounts
        Account[] accounts = accountManager.getAccountsByType("com.google");

        // Returns the first entry in the order AccountManager lists them, or null when the array
        // is empty.
        return accounts.length > 0 ? accounts[0] : null;
    }
}
