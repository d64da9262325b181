package com.welvera.welvera.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.activities.SettingsActivity;
import com.welvera.welvera.activities.security.LoginActivity;
import com.welvera.welvera.global.helper.LogoutHelper;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.impl.FragmentCommunicator;
import com.welvera.welvera.global.pin.PinActivity;
import com.welvera.welvera.global.pin.managers.LockManager;
import com.welvera.welvera.widget.ProgressView;

import java.util.Locale;

/**
 * Base of every screen: sets the layout of getLayoutId(), binds the views, takes the layout's
 * toolbar as the action bar, shows messages and progress, and logs the user out from the menu or
 * when the server refuses the session.
 */
public abstract class BaseActivity extends PinActivity implements FragmentCommunicator, LogoutHelper.ILogout {

    private Toolbar toolbar;
    private ProgressView progressView;
    // A 403 reaches both handleSecurityEvent and handleUnauthorized; the logout runs once.
    private boolean loggingOut;

    protected abstract int getLayoutId();

    protected boolean usesDrawer() {
        return false;
    }

    protected boolean showsBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language chosen in the settings applies from the next start of a screen.
        String language = AppController.getInstance().getPrefUtil().getLanguage();
        if (!ValidateInput.isEmpty(language)) {
            Configuration configuration = getResources().getConfiguration();
            configuration.locale = new Locale(language);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
        if (bar != null) setupToolbar(bar);
    }

    public void setupToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(showsBackButton());
    }

    protected void setupToolbar(int drawableRes) {
        if (toolbar != null) toolbar.setBackgroundResource(drawableRes);
    }

    protected void setNavigationIcon(int drawableRes) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawableRes);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setScreenBackground(int drawableRes) {
        getWindow().setBackgroundDrawableResource(drawableRes);
    }

    public void setupRefreshLayout(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
    }

    @Override
    public void showHideProgress(boolean show) {
        if (progressView == null) progressView = new ProgressView(this, null);
        if (show) progressView.show();
        else progressView.hide();
    }

    @Override
    public void showMessage(Object message) {
        String text = message instanceof Integer ? getString((Integer) message)
                : message instanceof String ? (String) message : null;
        if (text != null) Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
    }

    public LockManager getPinManager() {
        return AppController.getInstance().getLockManager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_logout) {
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The server answered 401/403: the session is no longer valid.
     */
    public void handleUnauthorized() {
        logout();
    }

    /**
     * A security push or a 403 asked for a forced logout.
     */
    public void handleSecurityEvent() {
        logout();
    }

    private void logout() {
        if (loggingOut) return;
        loggingOut = true;
        new LogoutHelper(this, this, true).execute();
    }

    /**
     * The session data is gone: Login becomes the only screen.
     */
    @Override
    public void onLogoutComplete() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
