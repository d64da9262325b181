/*
 * Runs the login screen. The login button checks the device-name and password fields, then starts
 * a RegisterGCM task. That task reports back through onStartRegistering and onFinishedRegistering.
 * With a non-empty registration id, onFinishedRegistering fills usersModel from the fields and
 * sends it to the security API's login, whose result arrives in onSuccess or onError. onSuccess
 * routes by the response's status and action to the home, change-password or activation screen, or
 * shows the server's message. The eye icon toggles password visibility with a fade animation.
 */
package com.welvera.welvera.activities.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.activities.HomeActivity;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.model.UsersModel;
import com.welvera.welvera.global.network.gcm.RegisterGCM;
import com.welvera.welvera.global.network.gcm.impl.IGcm;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.widget.ProgressView;
import com.welvera.welvera.widget.RobotoButton;
import com.welvera.welvera.widget.RobotoTextView;

import retrofit.RetrofitError;

public class LoginActivity extends BaseActivity implements IGcm, IResponse {

    @Bind(R.id.deviceName)
    TextInputLayout deviceName;

    @Bind(R.id.edt_password)
    TextInputLayout password;

    @Bind(R.id.login)
    RobotoButton login;

    @Bind(R.id.txv_forgot_password)
    RobotoTextView forgotPassword;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.switcher)
    ImageView switcher;

    /**
     * Index 0 is shown while the password is masked and index 1 while it is visible, as chosen in
     * animateSwitcher.
     */
    final int[] switcherIcons = {R.drawable.ic_eye_off_grey600_24dp, R.drawable.ic_eye_grey600_24dp};

    /**
     * Filled in onFinishedRegistering and read again in onSuccess, where it is saved or its
     * username is passed on, so both callbacks must see the same instance.
     */
    UsersModel usersModel = new UsersModel();
    private ProgressView progressView;
    /**
     * onSwitch passes the value before flipping it, so false means "reveal now" and true means
     * "mask now"; the first tap reveals the password.
     */
    boolean passwordHidden = false;

    @Override
    protected int getLayoutId() {
        return R.layout.app_bar_login;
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

        setScreenBackground(R.drawable.image_home);

        // Built once so the registration and response callbacks can show and hide the same
        // progress view.
        if (progressView == null)
            progressView = new ProgressView(this, getString(R.string.get_device_information));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @OnClick(R.id.login)
    public void performLogin() {
        // Device name is checked first and the password only when the name is filled, so at most
        // one error shows at a time. Registration starts only when both fields are non-empty.
        if (ValidateInput.isFieldEmpty(deviceName.getEditText())) {
            deviceName.setError(getString(R.string.enter_your_mobile));
        } else {
            // Setting an empty error clears a message left by an earlier failed attempt.
            deviceName.setError("");
            if (ValidateInput.isFieldEmpty(password.getEditText())) {
                password.setError(getString(R.string.enter_your_password));
            } else {
                password.setError("");
                // The activity is passed for both constructor arguments and implements IGcm; its
                // onStartRegistering and onFinishedRegistering methods below handle the
                // registration progress.
                new RegisterGCM(this, this).execute();
            }
        }
    }

    @OnClick(R.id.switcher)
    public void onSwitch() {
        if (!passwordHidden) {
            // The switcher stays disabled until the fade-in in animateSwitcher ends, which blocks
            // a second tap mid-animation.
            switcher.setEnabled(false);
            animateSwitcher(passwordHidden);
            passwordHidden = true;
        } else {
            switcher.setEnabled(false);
            animateSwitcher(passwordHidden);
            passwordHidden = false;
        }
    }

    @OnClick(R.id.txv_forgot_password)
    public void onForgotPassword() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    /**
     * Fades the icon out over 500 ms, then swaps the icon and the password transformation, then
     * fades back in and re-enables the switcher. The swap is hidden while the icon is invisible.
     */
    private void animateSwitcher(final boolean hidden) {
        switcher.animate().alpha(0).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!hidden) {
                    switcher.setImageResource(switcherIcons[1]);
                    password.getEditText().setTransformationMethod(null);
                    // Moves the cursor to the end of the text after the transformation changes.
                    password.getEditText().setSelection(password.getEditText().getText().length());
                } else {
                    switcher.setImageResource(switcherIcons[0]);
                    password.getEditText().setTransformationMethod(new PasswordTransformationMethod());
                    password.getEditText().setSelection(password.getEditText().getText().length());
                }
                switcher.animate().alpha(1).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switcher.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    public void onStartRegistering() {
        // Locks both buttons and hides the keyboard while the registration runs.
        progressView.show();
        forgotPassword.setEnabled(false);
        login.setEnabled(false);

        AppController.getInstance().getUtils().hideKeyboard(LoginActivity.this);
    }

    @Override
    public void onFinishedRegistering(String regid) {
        // The buttons are unlocked here, but the progress view stays up when the login request
        // goes out; onSuccess or onError hides it.
        forgotPassword.setEnabled(true);
        login.setEnabled(true);

        if (ValidateInput.isEmpty(regid)) {
            progressView.hide();
            showMessage(R.string.problem_with_reg_token);
        } else {
            usersModel.setGcmRegistrationId(regid);

            usersModel.setUsername(deviceName.getEditText().getText().toString());
            usersModel.setPassword(password.getEditText().getText().toString());
            usersModel.setAppVersion(usersModel.getAppVersion());
            usersModel.setOsType(usersModel.getOsType());
            usersModel.setOsVersion(usersModel.getOsVersion());
            usersModel.setDeviceModel(usersModel.getDeviceModel());
            usersModel.setGcmRegistrationId(regid);

            // The activity is the IResponse callback, so the reply comes back to onSuccess or
            // onError.
            AppController.getInstance().getSecurityApi().login(usersModel, this);
        }
    }

    @Override
    public void onSuccess(Object... result) {
        progressView.hide();
        login.setEnabled(true);

        // Only the first result is read, as a GeneralModel. An empty status shows an error.
        // "success" is matched case-insensitively and "fail" exactly. Any other status does
        // nothing.
        final GeneralModel response = (GeneralModel) result[0];
        if (response != null) {
            if (ValidateInput.isEmpty(response.getStatus()))
                showMessage(R.string.problem_with_response);
            else if (response.getStatus().equalsIgnoreCase("success")) {
                // An empty action means a normal login. The token, company and profile image are
                // stored, the user is marked logged in and saved, then HomeActivity starts. finish
                // removes this screen from the back stack.
                if (ValidateInput.isEmpty(response.getAction())) {
                    usersModel.setToken(response.getToken());
                    usersModel.setCompanyName(response.getCompanyName());
                    usersModel.setImage(response.getProfileImageUrl());
                    usersModel.setLoggedIn(true);
                    usersModel.save(usersModel);

                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // "changePassword" is the only action handled on success; any other action
                    // leaves the user on this screen.
                    if (response.getAction().equalsIgnoreCase("changePassword")) {
                        Intent intent = new Intent(this, ChangePasswordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            } else if (TextUtils.equals(response.getStatus(), "fail")) {
                // On failure the server message is shown in a dialog. Its OK button acts only when
                // an action is present, and "activation" opens ActivationActivity with the
                // username that was entered.
                if (ValidateInput.isEmpty(response.getAction()))
                    new AlertDialog.Builder(this).setTitle("Response")
                            .setMessage(response.getMessage()).setCancelable(false).setPositiveButton(R.string.text_ok, null).show();
                else new AlertDialog.Builder(this).setTitle("Response")
                        .setMessage(response.getMessage())
                        .setCancelable(false).setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!ValidateInput.isEmpty(response.getAction())) {
                                    if (response.getAction().equalsIgnoreCase("activation")) {
                                        Intent intent = new Intent(LoginActivity.this, ActivationActivity.class);
                                        intent.putExtra("username", usersModel.getUsername());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }

                                }
                            }
                        }).show();
            }
        } else {
            showMessage(R.string.problem_with_response);
        }
    }

    @Override
    public void onError(RetrofitError error) {
        progressView.hide();
        login.setEnabled(true);
        // Falls back to "Error" when the Retrofit error has no message.
        showErrorMessage(error.getMessage() != null ? error.getMessage() : "Error");
    }

    private void showErrorMessage(String msg) {
        showMessage(msg);
    }

    @Override
    public void showHideProgress(boolean show) {

    }

    @Override
    public void showMessage(Object obj) {
        // An Integer is treated as a string resource id and a String is shown as is; any other
        // type is ignored. The Snackbar is anchored to the toolbar.
        if (obj instanceof Integer) {
            Snackbar.make(toolbar, getString((Integer) obj), Snackbar.LENGTH_LONG).show();
        } else if (obj instanceof String) {
            Snackbar.make(toolbar, (String) obj, Snackbar.LENGTH_LONG).show();
        }
    }
}
