/*
 * Collects an identifier typed into the deviceName field and sends a forgot-password request
 * through the security API from AppController, passing this activity as the IResponse callback.
 * onCreate prefills the field from a "username" extra, which ForgotUsernameActivity sets when it
 * forwards here. While a request runs, beginRequest shows the progress view and disables the login
 * button, and onSuccess and onError both undo that before reporting. A "success" status opens a
 * non-cancelable dialog whose Close button restarts at LoginActivity. Other outcomes appear as a
 * Snackbar anchored on the toolbar.
 */
package com.welvera.welvera.activities.security;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.widget.ProgressView;
import com.welvera.welvera.widget.RobotoButton;
import com.welvera.welvera.widget.RobotoTextView;

import retrofit.RetrofitError;

public class ForgotPasswordActivity extends BaseActivity implements IResponse {

    private ProgressView progressView;
    @Bind(R.id.deviceName)
    TextInputLayout deviceName;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.login)
    RobotoButton login;
    @Bind(R.id.forgotUsername)
    RobotoTextView forgotUsername;

    /**
     * finish removes this screen, so the username screen replaces it instead of being stacked on
     * top of it.
     */
    @OnClick(R.id.forgotUsername)
    public void forgotUsername() {
        startActivity(new Intent(this, ForgotUsernameActivity.class));
        finish();
    }

    @OnClick(R.id.login)
    public void performLogin() {
        // An empty field only shows an error on the input layout, and no request is sent.
        if (ValidateInput.isFieldEmpty(deviceName.getEditText())) {
            deviceName.setError(getString(2131230954));
        } else {
            // Resets the error text left by an earlier empty submit.
            deviceName.setError("");

            AppController.getInstance()
                    .getSecurityApi().forgotPassword(deviceName.getEditText().getText()
                    .toString(), this);
            // The button is disabled only after the request has been handed to the API. onSuccess
            // or onError enables it again.
            beginRequest();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130968630;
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
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }


    @Override
    public void showHideProgress(boolean show) {
        // progressView is created in onCreate, so this guard only matters for calls made before
        // that.
        if (progressView != null) {
            if (show) progressView.show();
            else progressView.hide();
        }
    }

    @Override
    public void showMessage(Object message) {
        // An Integer is treated as a string resource id and a String is shown as is. Any other
        // type, including null, shows nothing.
        if (message instanceof Integer)
            Snackbar.make(toolbar, getString(((int) message)), Snackbar.LENGTH_LONG)
                    .show();
        else if (message instanceof String)
            Snackbar.make(toolbar, ((String) message),
                    Snackbar.LENGTH_LONG)
                    .show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(2130837627);

        // A Snackbar needs toolbar, which is bound before this point.
        if (progressView == null) {
            progressView = new ProgressView(this, getString(2131230970));
        }

        // Each level can be null. The field stays empty unless a non-null "username" string extra
        // is present.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getString("username") != null) {
                    deviceName.getEditText().setText(getIntent().getExtras().getString("username"));
                }
            }
        }
    }


    public void beginRequest() {
        showHideProgress(true);
        login.setEnabled(false);
        AppController.getInstance().getUtils().hideKeyboard(this);
    }

    @Override
    public void onSuccess(Object... arg) {
        showHideProgress(false);
        login.setEnabled(true);
        // The first callback argument is cast to GeneralModel. A null response restores the button
        // and progress but shows no message.
        GeneralModel resp = (GeneralModel) arg[0];
        if (resp != null) handleResponse(resp);
    }

    /**
     * The status is compared case-insensitively, so "SUCCESS" also counts. A non-success status
     * shows the server's message, or a fixed fallback when that is empty. A null status shows a
     * resource message.
     */
    private void handleResponse(GeneralModel model) {
        if (model.getStatus() != null) {
            if (model.getStatus().equalsIgnoreCase("success")) {
                new AlertDialog.Builder(this)
                        .setTitle("Response").setMessage(getString(2131230999))
                        .setCancelable(false)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                // CLEAR_TASK (which takes NEW_TASK) makes the login screen the
                                // only activity left after a successful reset, so Back cannot
                                // return here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
            } else {
                if (!ValidateInput.isEmpty(model.getMessage())) {
                    showMessage(model.getMessage());
                } else
                    showMessage("Request Forgot Password Failed");
            }
        } else showMessage(2131230962);
    }

    @Override
    public void onError(RetrofitError error) {
        // The message is shown before the progress view is hidden and the button is enabled again,
        // matching the order in onSuccess.
        showMessage(error.getMessage());
        showHideProgress(false);
        login.setEnabled(true);
    }

}
