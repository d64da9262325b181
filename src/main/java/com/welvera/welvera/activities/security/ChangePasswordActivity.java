/*
 * Collects a new password, typed twice, and sends it through the security API's changePassword
 * call. performLogin requires both fields to be filled and equal before it sends anything.
 * beginRequest then shows progress and disables the button, and onSuccess or onError restores
 * them. The switcher icon moves both fields between masked and plain text using a fade-out, icon
 * swap and fade-in, and passwordVisible records the current mode. On success a non-cancelable
 * dialog leads to LoginActivity on a cleared task.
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
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.widget.ProgressView;
import com.welvera.welvera.widget.RobotoButton;

import retrofit.RetrofitError;

public class ChangePasswordActivity extends BaseActivity implements IResponse {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.switcher)
    ImageView switcher;
    @Bind(R.id.newPassword)
    TextInputLayout newPassword;
    @Bind(R.id.rePassword)
    TextInputLayout reTypePassword;
    @Bind(R.id.login)
    RobotoButton login;

    private ProgressView progressView;
    // index 0: icon while the password is masked, index 1: icon while it is shown
    final int[] switcherIcons = new int[]{
            R.drawable.ic_visibility_off_grey600_36dp,
            R.drawable.ic_visibility_grey600_36dp
    };

    /**
     * Starts false to match the masked fields. onSwitch flips it right after starting the
     * animation, so it already holds the new mode while the fade runs.
     */
    boolean passwordVisible = false;

    @OnClick(R.id.login)
    public void performLogin() {
        // The checks stop at the first failure: empty new password, then empty retype, then a
        // mismatch. Each check that passes clears its field's error. For example, "abc" and "abd"
        // mark both fields as not matching, and nothing is sent.
        if (ValidateInput.isFieldEmpty(newPassword.getEditText())) {
            newPassword.setError(getString(R.string.error_password_required));
        } else {
            newPassword.setError("");
            if (ValidateInput.isFieldEmpty(reTypePassword.getEditText())) {
                reTypePassword.setError(getString(R.string.error_password_required));
            } else {
                reTypePassword.setError("");
                if (!TextUtils.equals(newPassword.getEditText().getText().toString(),
                        reTypePassword.getEditText().getText().toString())) {
                    reTypePassword.setError(getString(R.string.error_passwords_not_match));
                    newPassword.setError(getString(R.string.error_passwords_not_match));
                }
                else {
                    reTypePassword.setError("");
                    newPassword.setError("");
                    // The retyped value is the one sent, and it is equal to the new password at
                    // this point. Progress and the disabled button are set only after the request
                    // call returns.
                    AppController.getInstance().getSecurityApi()
                            .changePassword(reTypePassword.getEditText().getText().toString(), this);
                    beginRequest();
                }
            }
        }
    }

    @OnClick(R.id.switcher)
    public void onSwitch() {
        // The switcher stays disabled until its fade-in ends, so taps during the animation cannot
        // toggle the mode twice. Both branches pass the mode as it was before the toggle.
        if (!passwordVisible) {
            switcher.setEnabled(false);
            animateSwitcher(passwordVisible);
            passwordVisible = true;
        } else {
            switcher.setEnabled(false);
            animateSwitcher(passwordVisible);
            passwordVisible = false;
        }
    }

    /**
     * hidden is the mode before the toggle. false swaps in the visible icon and removes the
     * masking, while true restores the masked icon and PasswordTransformationMethod. Moving the
     * selection to the text length keeps the cursor at the end after the transformation changes.
     */
    private void animateSwitcher(final boolean hidden) {
        switcher.animate()
                .alpha(0f)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!hidden) {
                            switcher.setImageResource(switcherIcons[1]);
                            newPassword.getEditText().setTransformationMethod(null);
                            newPassword.getEditText().setSelection(newPassword.getEditText().getText().length());
                            reTypePassword.getEditText().setTransformationMethod(null);
                            reTypePassword.getEditText().setSelection(reTypePassword.getEditText().getText().length());
                        } else {
                            switcher.setImageResource(switcherIcons[0]);
                            newPassword.getEditText().setTransformationMethod(new PasswordTransformationMethod());
                            newPassword.getEditText().setSelection(newPassword.getEditText().getText().length());
                            reTypePassword.getEditText().setTransformationMethod(new PasswordTransformationMethod());
                            reTypePassword.getEditText().setSelection(reTypePassword.getEditText().getText().length());
                        }

                        // The fade-in starts only after the icon swap, so the new icon is what
                        // appears. Its listener enables the switcher again.
                        switcher.animate().alpha(1f)
                                .setInterpolator(new AccelerateInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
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
    protected int getLayoutId() {
        return R.layout.activity_change_password;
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
        if (message instanceof Integer) {
            Snackbar.make(toolbar, getString((Integer) message), Snackbar.LENGTH_LONG).show();
        } else if (message instanceof String) {
            Snackbar.make(toolbar, ((String) message), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(R.drawable.toolbar_bg);
        // Created once here. showHideProgress checks for null in case it is called before this
        // runs.
        if (progressView == null) {
            progressView = new ProgressView(this, getString(R.string.login_progress_signing_in));
        }
    }


    public void beginRequest() {
        showHideProgress(true);
        login.setEnabled(false);
        AppController.getInstance().getUtils().hideKeyboard(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onSuccess(Object... args) {
        showHideProgress(false);
        login.setEnabled(true);
        // This screen expects the model at index 0, unlike ActivationActivity's handler. A null
        // model changes nothing beyond the controls that were already restored.
        GeneralModel generalModel = (GeneralModel) args[0];
        if (generalModel != null) {
            handleChangeResponse(generalModel);
        }
    }

    private void handleChangeResponse(GeneralModel generalModel) {
        // A null status shows the request-failed resource. A status other than success shows the
        // server's message, or the fixed fallback text when that message is empty.
        if (generalModel.getStatus() != null) {
            if (generalModel.getStatus().equalsIgnoreCase("success")) {
                new AlertDialog.Builder(this)
                        .setTitle("Response")
                        .setMessage(getString(R.string.success_password_changing))
                        .setCancelable(false)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK starts LoginActivity in a
                                // fresh task, so back cannot return to this screen or any screen
                                // before it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
            else {
                if (!ValidateInput.isEmpty(generalModel.getMessage())) {
                    showMessage(generalModel.getMessage());
                }
                else {
                    showMessage("Request Change Password Failed");
                }
            }
        }
        else {
            showMessage(R.string.error_request_failed);
        }
    }

    @Override
    public void onError(RetrofitError error) {
        // A network failure shows Retrofit's error text, then hides progress and re-enables the
        // button so the user can try again.
        showMessage(error.getMessage());
        showHideProgress(false);
        login.setEnabled(true);
    }
}
