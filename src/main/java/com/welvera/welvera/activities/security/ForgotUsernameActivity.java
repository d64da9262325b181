/*
 * Sends the email typed into the email field to the security API's forgotUsername call and turns
 * the returned accounts into a move to ForgotPasswordActivity with a "username" extra. The request
 * lifecycle follows the same pattern as the password screen: beginRequest shows progress and
 * disables login, and onSuccess or onError restore both. On a "success" status, one account opens
 * the password screen directly, several accounts open a non-cancelable chooser listing company
 * name and username, and none shows a fixed message. Other results appear as Snackbars anchored on
 * the toolbar.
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
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.model.UsersModel;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.widget.ProgressView;
import com.welvera.welvera.widget.RobotoButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

public class ForgotUsernameActivity extends BaseActivity implements IResponse {

    private ProgressView progressView;
    @Bind(R.id.email)
    TextInputLayout email;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.login)
    RobotoButton login;

    @OnClick(R.id.login)
    public void performLogin() {
        // An empty email only sets an error on the input layout, and no lookup is sent.
        if (ValidateInput.isFieldEmpty(email.getEditText())) {
            email.setError(getString(2131230951));
        } else {
            email.setError("");

            AppController.getInstance()
                    .getSecurityApi().forgotUsername(email.getEditText().getText()
                    .toString(), this);
            // The button is disabled after the lookup is handed to the API. onSuccess or onError
            // enables it again.
            beginRequest();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130968631;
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
        if (progressView != null) {
            if (show) progressView.show();
            else progressView.hide();
        }
    }

    @Override
    public void showMessage(Object message) {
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

        if (progressView == null) {
            // The progress view is created once and reused by showHideProgress for every lookup.
            progressView = new ProgressView(this, getString(2131230970));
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
        // The first callback argument is cast to GeneralModel. A null response enables the button
        // again but shows nothing.
        GeneralModel resp = (GeneralModel) arg[0];
        if (resp != null) handleResponse(resp);
    }

    /**
     * The status is matched case-insensitively against "success". A non-success status shows the
     * server's message, or a fixed fallback when that is empty. A null status shows a resource
     * message.
     */
    private void handleResponse(final GeneralModel model) {
        if (model.getStatus() != null) {
            if (model.getStatus().equalsIgnoreCase("success")) {
                // Null entries are dropped first, so the counts and the chooser's rows match the
                // accounts; a null or empty list counts as success with no accounts, and a fixed
                // message is shown.
                if (model.getSubscriberList() != null) model.getSubscriberList().removeAll(Collections.singleton(null));
                if (model.getSubscriberList() != null && model.getSubscriberList().size() != 0) {

                    // stringList is filled only in the multi-account branch.
                    List<String> stringList = new ArrayList<>();

                    // For example, a list holding just the account "user1" skips the chooser and
                    // opens the password screen with "user1" prefilled.
                    if (model.getSubscriberList().size() == 1) {
                        Intent intent = new Intent(ForgotUsernameActivity.this,
                                ForgotPasswordActivity.class);
                        // CLEAR_TASK together with NEW_TASK leaves the password screen as the
                        // task's only activity, so Back does not return to this lookup.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("username", model.getSubscriberList().get(0).getUsername());
                        startActivity(intent);
                        finish();
                    } else {
                        // One row for each account, in the order of the subscriber list.
                        for (UsersModel modelUser : model.getSubscriberList()) {
                            // Each row is two lines, the company name and then the username, for
                            // example "North\nuser1".
                            if (modelUser != null)
                                stringList.add(modelUser.getCompanyName() + "\n" +
                                        modelUser.getUsername());
                        }


                        // The dialog cannot be cancelled, so it closes only when the user taps an
                        // account, which finishes this screen.
                        new AlertDialog.Builder(this).setTitle(2131230900)
                                .setAdapter(new ArrayAdapter<String>(this, android.R.layout
                                                .simple_list_item_1,
                                        stringList), new DialogInterface
                                        .OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int
                                            which) {
                                        Intent intent = new Intent(ForgotUsernameActivity.this,
                                                ForgotPasswordActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // The tapped row's index is the account's index in the
                                        // subscriber list, which holds no nulls.
                                        intent.putExtra("username", model.getSubscriberList().get(which).getUsername());
                                        startActivity(intent);
                                        finish();
                                    }

                                }).setCancelable(false).show();
                    }
                } else {
                    // This message is shown for a successful status whose list is null or has no
                    // accounts left after nulls are removed.
                    showMessage("The account is not tied to any subscription");
                }
            } else {
                if (!ValidateInput.isEmpty(model.getMessage())) {
                    showMessage(model.getMessage());
                } else
                    showMessage("Request Forgot Username Failed");
            }
        } else showMessage(2131230962);
    }

    @Override
    public void onError(RetrofitError error) {
        // The login button is enabled again so the user can retry after a network or server error.
        showMessage(error.getMessage());
        showHideProgress(false);
        login.setEnabled(true);
    }

}
