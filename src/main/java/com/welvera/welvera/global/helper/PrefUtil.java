package com.welvera.welvera.global.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtil {
    private Context context;
    private SharedPreferences preferences;

    public PrefUtil (Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }


    /**
     * Get the language
     * @return The stored language, or null if none is set
     */
    public String getLanguage(){
        return preferences.getString("language", null);
    }

    /**
     * Check is partner mode
     * @return Whether the app is in partner mode
     */
    public boolean isPartnerMode(){return preferences.getBoolean("fujitsuMode", false);}

    public void enableDataPurging(){
        preferences.edit().putBoolean("dataPurging", true).apply();
    }

    public boolean isDataPurging(){
        return preferences.getBoolean("dataPurging", false);
    }


    /**
     * Clear the preference data
     */
    public  void clearPreferences(){
        // Clears every key, including old_data_copied and dataPurging, so the migration flag
        // resets too.
        preferences.edit().clear().apply();
    }


    public boolean isOldDataCopied(){
        return preferences.getBoolean("old_data_copied", false);
    }

    /**
     * apply writes asynchronously; the value can be read back at once but is not yet on disk.
     */
    public void markOldDataCopied(){
        preferences.edit().putBoolean("old_data_copied", true).apply();
    }
}
