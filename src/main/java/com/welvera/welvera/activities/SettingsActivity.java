/*
 * Hosts SettingsFragment in the content container, with a back button and no drawer.
 */
package com.welvera.welvera.activities;

import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.fragments.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    @Bind(R.id.main_content)
    LinearLayout mainContent;

    @Override
    protected int getLayoutId() {
        return 2130968672;
    }

    @Override
    protected boolean usesDrawer() {
        return false;
    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after recreation the framework's fragment
        // manager restores it, so adding it again would place a second copy.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything or calling super, so the menu stays empty.
        return true;
    }
}
