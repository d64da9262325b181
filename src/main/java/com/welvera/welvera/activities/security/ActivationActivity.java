/*
 * Lets a user enter an activation code, registers for push messaging, then sends the code with
 * device details to the security API. The username comes from an intent extra, and the screen
 * closes if it is missing. A login click validates the field and starts GCM registration.
 * onFinishedRegistering fills usersModel and calls activation, and onSuccess sends the reply to
 * the activation or resend handler according to its RequestType. A successful activation either
 * opens ChangePasswordActivity, or saves the user as logged in and opens HomeActivity, finishing
 * this screen in both cases.
 */
package com.welvera.welvera.activities.security;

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
import com.welvera.welvera.activities.HomeActivity;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.model.UsersModel;
import com.welvera.welvera.global.model.impl.RequestType;
import com.welvera.welvera.global.network.gcm.RegisterGCM;
import com.welvera.welvera.global.network.gcm.impl.IGcm;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.widget.ProgressView;
import com.welvera.welvera.widget.RobotoButton;
import com.welvera.welvera.widget.RobotoTextView;

import retrofit.RetrofitError;

public class ActivationActivity extends BaseActivity implements IGcm, IResponse {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.activate)
    TextInputLayout activate;
    @Bind(R.id.login)
    RobotoButton login;
    @Bind(R.id.resend)
    RobotoTextView resend;
    private ProgressView progressView;
    private String username;
    /**
     * One instance is reused across attempts. onFinishedRegistering fills it with the request
     * fields, and a successful activation adds the token and profile data before saving it.
     */
    private UsersModel usersModel = new UsersModel();

    @OnClick(R.id.resend)
    public void resend() {
        // Borrows the registration start hook to show progress, disable login and hide the
        // keyboard before the resend request. onSuccess or onError later reverses these steps.
        onStartRegistering();
        AppController.getInstance().getSecurityApi().resendActivation(username, this);
    }

    @OnClick(R.id.login)
    public void performLogin() {
        // An empty code only sets the field error, and neither registration nor any request
        // starts.
        if (ValidateInput.isFieldEmpty(activate.getEditText())) {
            activate.setError(getString(R.string.error_activation_field_required));
        } else {
            activate.setError("");
            // This activity is passed as the task's listener. The registration id it produces
            // reaches onFinishedRegistering, which sends the activation request.
            new RegisterGCM(this, this).execute();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activate;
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
    public void showHideProgress(boolean show) {
        // progressView exists only if onCreate found a username, so with a null view this call
        // does nothing.
        if (progressView != null) {
            if (show) {
                progressView.show();
            } else {
                progressView.hide();
            }
        }
    }

    @Override
    public void showMessage(Object message) {
        // An Integer is taken as a string resource id and a String is shown as it is. Any other
        // type, including null, shows nothing.
        if (message instanceof Integer) {
            Snackbar.make(toolbar, getString((Integer) message), Snackbar.LENGTH_LONG).show();
        } else if (message instanceof String) {
            Snackbar.make(toolbar, ((String) message), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            finish();
        } else {
            setupToolbar(R.drawable.toolbar_bg);
            // The username extra is required. If it is null the activity finishes before the
            // progress view is created.
            username = getIntent().getExtras().getString("username");

            if (username == null) {
                finish();
            } else {
                if (progressView == null) {
                    progressView = new ProgressView(this, getString(R.string.login_progress_signing_in));
                }
            }
        }

    }

    @Override
    public void onStartRegistering() {
        showHideProgress(true);
        login.setEnabled(false);
        AppController.getInstance().getUtils().hideKeyboard(this);
    }

    @Override
    public void onFinishedRegistering(String registrationId) {
        login.setEnabled(true);
        // An empty registration id means registration gave nothing usable, so no activation
        // request is sent and a generic error is shown instead.
        if (!ValidateInput.isEmpty(registrationId)) {
            usersModel.setUsername(username);
            usersModel.setAppVersion(usersModel.getAppVersion());
            // The code is read from the field at this point, after registration finishes, not at
            // the moment login was clicked.
            usersModel.setActivationCode(activate.getEditText().getText().toString());
            usersModel.setOsType(usersModel.getOsType());
            usersModel.setOsVersion(usersModel.getOsVersion());
            usersModel.setDeviceModel(usersModel.getDeviceModel());
            usersModel.setGcmRegistrationId(registrationId);
            AppController.getInstance().getSecurityApi().activation(usersModel, this);
        } else {
            progressView.hide();
            showMessage(R.string.error_unknown_error);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onSuccess(Object... args) {
        login.setEnabled(true);
        showHideProgress(false);
        // Responses carry the model at index 1 and the RequestType at index 2. A null model ends
        // handling with no message, although progress has already been hidden and login
        // re-enabled.
        GeneralModel generalModel = (GeneralModel) args[1];

        if (generalModel != null) {
            RequestType requestType = (RequestType) args[2];
            if (requestType == RequestType.ACTIVATE) {
                handleActivationResponse(generalModel);
            } else if (requestType == RequestType.RESEND) {
                handleResendResponse(generalModel);
            }
        }
    }

    private void handleActivationResponse(GeneralModel generalModel) {
        // Status is compared ignoring case, and an empty status shows nothing. Any status other
        // than success shows the server's message in a non-cancelable dialog, or a generic error
        // if that message is empty.
        if (!ValidateInput.isEmpty(generalModel.getStatus())) {
            if (generalModel.getStatus().equalsIgnoreCase("success")) {
                if (!ValidateInput.isEmpty(generalModel.getAction())) {
                    // Only the changePassword action opens ChangePasswordActivity, and in that
                    // case the user is not saved. Any other action, or no action at all, saves the
                    // token, company name and image, marks the user logged in and opens
                    // HomeActivity.
                    if (generalModel.getAction().equalsIgnoreCase("changePassword")) {
                        Intent intent = new Intent(this, ChangePasswordActivity.class);
                        // finish() after startActivity removes this screen, so pressing back on
                        // the next screen does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        usersModel.setToken(generalModel.getToken());
                        usersModel.setCompanyName(generalModel.getCompanyName());
                        usersModel.setImage(generalModel.getProfileImageUrl());
                        usersModel.setLoggedIn(true);
                        usersModel.save(usersModel);
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    usersModel.setToken(generalModel.getToken());
                    usersModel.setCompanyName(generalModel.getCompanyName());
                    usersModel.setImage(generalModel.getProfileImageUrl());
                    usersModel.setLoggedIn(true);
                    usersModel.save(usersModel);
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                if (!ValidateInput.isEmpty(generalModel.getMessage())) {
                    new AlertDialog.Builder(this)
                            .setTitle("Response")
                            .setMessage(generalModel.getMessage())
                            .setCancelable(false)
                            .setPositiveButton("Close", null)
                            .show();
                } else {
                    showMessage(R.string.error_unknown_error);
                }
            }
        }
    }

    /**
     * Unlike activation, only a null status counts as an error here; a failed resend shows the
     * server's message, and a resend with no message shows nothing.
     */
    private void handleResendResponse(GeneralModel generalModel) {

        if (generalModel.getStatus() != null) {
            if (generalModel.getStatus().equalsIgnoreCase("success")) {
                if (!ValidateInput.isEmpty(generalModel.getMessage())) {
                    new AlertDialog.Builder(this)
                            .setTitle("Response")
                            .setMessage(generalModel.getMessage())
                            .setCancelable(false)
                            .setPositiveButton("Close", null)
                            .show();
                }
            } else if (!ValidateInput.isEmpty(generalModel.getMessage())) {
                showMessage(generalModel.getMessage());
            }
        } else {
            showMessage(R.string.error_unknown_error);
        }
    }


    @Override
    public void onError(RetrofitError error) {
        // A network failure restores the login button and hides progress so the user can try
        // again, and shows Retrofit's error text.
        login.setEnabled(true);
        showMessage(error.getMessage());
        showHideProgress(false);
    }
}
