/*
 * Main screen for a signed-in user: a two-tab pager whose title follows the selected page, plus a
 * progress overlay. With no stored user it closes at once. Otherwise it registers itself with the
 * app's subscriber registry under the security module on create and removes itself on destroy.
 * onEvent passes security-module GcmSubscriber events to handleSecurityEvent on the UI thread.
 * Destroying this screen also clears and shuts down the shared image loader.
 */
package com.welvera.welvera.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.forms.worker.gcm.GcmModule;
import com.welvera.welvera.forms.worker.gcm.GcmSubscriber;
import com.welvera.welvera.global.adapter.MainPagerAdapter;
import com.welvera.welvera.global.model.UsersModel;
import com.welvera.welvera.global.model.impl.FragmentCommunicator;
import com.welvera.welvera.widget.impl.PagerAnimation;

public class HomeActivity extends BaseActivity implements FragmentCommunicator {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tabs)
    TabLayout tabs;

    @Bind(R.id.appbar)
    AppBarLayout appbar;

    @Bind(R.id.viewpager)
    ViewPager viewpager;

    @Bind(R.id.main_content)
    CoordinatorLayout mainContent;

    @Bind(R.id.progress)
    LinearLayout progress;

    @Bind(R.id.fab)
    FloatingActionButton fab;


    private UsersModel usersModel = new UsersModel();

    @Override
    protected int getLayoutId() {
        return 2130968603;
    }

    @Override
    protected boolean usesDrawer() {
        return false;
    }

    @Override
    protected boolean showsBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no stored user the activity closes without registering or building the pager.
        if (usersModel.getUser() == null)
            finish();
        else {
            // onDestroy unregisters the same module key and instance.
            AppController.getInstance().registerSubscriber(GcmModule.SECURITY.getModule(), this);

            setTitle(getString(2131230779));
            viewpager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

            // Pages 0 and 1 each set their own title; any other position keeps the current title.
            viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (position == 0) {
                        setTitle(getString(2131230779));
                    } else if (position == 1) {
                        setTitle(getString(2131230830));
                    }
                }
            });
            viewpager.setPageTransformer(true, new PagerAnimation());
            // Keeps up to 3 pages on each side alive, so the fragments are not recreated while the
            // user swipes between tabs.
            viewpager.setOffscreenPageLimit(3);

            setupTabs(tabs);
        }
    }


    private void setupTabs(TabLayout tabs) {
        // setupWithViewPager builds the tabs from the adapter's pages, so icons can only be set
        // after it. The null checks cover an adapter with fewer pages, and any exception is
        // printed and ignored.
        tabs.setupWithViewPager(viewpager);

        try {
            if (this.tabs.getTabAt(0) != null)
                this.tabs.getTabAt(0).setIcon(2130837619);
            if (this.tabs.getTabAt(1) != null)
                this.tabs.getTabAt(1).setIcon(2130837631);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showHideProgress(boolean show) {
        // The null check covers calls made when the progress view is not bound.
        if (progress != null)
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        AppController.getInstance().unregisterSubscriber(GcmModule.SECURITY.getModule(), this);
        // The shared loader is cleared and destroyed; AppController.getImageLoader sets it up
        // again the next time it is used while not initialised.
        AppController.getInstance().getImageLoader().clearMemoryCache();
        AppController.getInstance().getImageLoader().destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onEvent(GcmSubscriber event) {
        // Only SECURITY module events are acted on, and they are posted to the UI thread whatever
        // thread delivered them.
        if (event != null)
            if (event.getModule() == GcmModule.SECURITY)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleSecurityEvent();
                    }
                });
    }
}
