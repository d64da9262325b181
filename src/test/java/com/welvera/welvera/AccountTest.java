/*
 * Drives the login, activation, password and username recovery screens under Robolectric against a
 * stub REST server started before and stopped after each test. Each test builds screens with
 * Robolectric, acts on them through the TestSupport helpers and then checks dialog texts, started
 * intents, the user read back through UsersModel and the server's recorded requests, accounts and
 * mails. One test replaces a server route to shape the answer it needs.
 */
package com.welvera.welvera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.stub.StubServer;
import com.welvera.welvera.activities.HomeActivity;
import com.welvera.welvera.activities.SplashActivity;
import com.welvera.welvera.activities.security.ActivationActivity;
import com.welvera.welvera.activities.security.ChangePasswordActivity;
import com.welvera.welvera.activities.security.ForgotPasswordActivity;
import com.welvera.welvera.activities.security.ForgotUsernameActivity;
import com.welvera.welvera.activities.security.LoginActivity;
import com.welvera.welvera.global.model.UsersModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welvera.welvera.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs of the security screens against the REST server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started in setUp and stopped in tearDown, so no server outlives one test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private static String message(Dialog d) {
        // Reads the framework's message view inside the dialog; a dialog without a message view
        // throws a NullPointerException here.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launcherOpensLoginThenHomeOnceSignedIn() throws Exception {
        // With no saved user the splash forwards to login and finishes itself.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Signing in saves the user, so the second splash goes to Home instead of login.
        started(login("amir", "secret123"));
        splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void loginSavesTheUserAndOpensHome() throws Exception {
        Intent home = started(login("amir", "secret123"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home has to open with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The user is read back through a new UsersModel, and its token must map back to amir on
        // the server side.
        UsersModel user = new UsersModel().getUser();
        assertEquals("amir", user.getUsername());
        assertEquals("Acme Sdn Bhd", user.getCompanyName());
        assertEquals("amir", server.accounts.userOfToken(user.getToken()));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        login("amir", "wrong");
        assertEquals("Invalid username or password", message(dialog(null)));
        // A failed login leaves no user stored.
        assertNull(new UsersModel().getUser());
    }

    @Test
    public void emptyFieldsShowTheirErrors() throws Exception {
        LoginActivity login = login("", "");
        // Each error sits on its own field: the username first, then, once it is filled, the
        // password.
        assertEquals("Please enter your username", field(login, R.id.deviceName).getError().toString());
        type(login, R.id.deviceName, "amir");
        click(login, R.id.login);
        assertEquals("Please enter your password", field(login, R.id.edt_password).getError().toString());
        ForgotUsernameActivity forgot = Robolectric.setupActivity(ForgotUsernameActivity.class);
        click(forgot, R.id.login);
        assertEquals("Please enter your e-mail address", field(forgot, R.id.email).getError().toString());
        // No request reached the server, so the empty fields were caught on the device.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.switcher);
        idleFor(2000);
        // A null transformation method means the password shows as plain text; after the second
        // click the PasswordTransformationMethod means it is masked again.
        assertNull(field(login, R.id.edt_password).getEditText().getTransformationMethod());
        click(login, R.id.switcher);
        idleFor(2000);
        assertTrue(field(login, R.id.edt_password).getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void notActivatedAccountIsActivatedWithItsCode() throws Exception {
        // In the server's data bob is not activated yet, so login shows a notice instead of
        // opening Home.
        LoginActivity login = login("bob", "bob123");
        AlertDialog notice = dialog(null);
        assertTrue(message(notice).startsWith("Your account is not activated yet"));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = started(login);
        // The username reaches the activation screen as the "username" extra.
        assertEquals("bob", intent.getStringExtra("username"));

        ActivationActivity activation = open(ActivationActivity.class, intent);
        // A wrong code has to show the server's error and leave the screen open for another try.
        type(activation, R.id.activate, "000000");
        click(activation, R.id.login);
        AlertDialog wrong = dialog(null);
        assertEquals("The activation code is not valid", message(wrong));
        wrong.dismiss();
        type(activation, R.id.activate, "482913");
        click(activation, R.id.login);
        assertEquals(HomeActivity.class.getName(), started(activation).getComponent().getClassName());
        // Activation also stores the user, just as a normal login does.
        assertEquals("bob", new UsersModel().getUser().getUsername());
    }

    @Test
    public void resendSendsANewActivationCode() throws Exception {
        ActivationActivity activation = open(ActivationActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("username", "bob"));
        // The resend needs only the username extra the screen was opened with.
        click(activation, R.id.resend);
        assertEquals("A new activation code has been sent to sales@beta.example", message(dialog(null)));
        // The code is read after the resend, so the check uses the newly issued one.
        String code = server.accounts.user("bob").activationCode;
        assertEquals("sales@beta.example: Your activation code is " + code, server.accounts.mails.get(0));
    }

    @Test
    public void forcedPasswordChangeThenLoginWithTheNewOne() throws Exception {
        // carol must change her password first: login opens ChangePasswordActivity and stores no
        // user yet.
        Intent intent = started(login("carol", "welcome1"));
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(new UsersModel().getUser());

        ChangePasswordActivity change = open(ChangePasswordActivity.class, intent);
        type(change, R.id.newPassword, "n3w-pass");
        type(change, R.id.rePassword, "n3w-pass");
        click(change, R.id.login);
        AlertDialog done = dialog(null);
        assertEquals("Your password has been changed.", message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog returns to the login screen.
        assertEquals(LoginActivity.class.getName(), started(change).getComponent().getClassName());

        done.dismiss();
        login("carol", "welcome1");
        // After the change the old password is refused and the new one opens Home.
        assertEquals("Invalid username or password", message(dialog(null)));
        assertEquals(HomeActivity.class.getName(), started(login("carol", "n3w-pass")).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsTheResetAndReturnsToLogin() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.txv_forgot_password);
        // The forgot-password screen is opened with the intent the login screen started.
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, started(login));
        type(forgot, R.id.deviceName, "amir");
        click(forgot, R.id.login);
        AlertDialog sent = dialog(null);
        assertEquals("Your password reset request has been sent.", message(sent));
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(forgot).getComponent().getClassName());
        // The reset goes out as the first recorded mail, addressed to amir's e-mail.
        assertEquals("amir@acme.example: Reset the password of amir", server.accounts.mails.get(0));
    }

    @Test
    public void forgotUsernameWithOneAccountFillsInTheUsername() throws Exception {
        ForgotUsernameActivity forgot = Robolectric.setupActivity(ForgotUsernameActivity.class);
        type(forgot, R.id.email, "amir@acme.example");
        click(forgot, R.id.login);
        ForgotPasswordActivity next = open(ForgotPasswordActivity.class, started(forgot));
        // With one matching account the username is carried on and prefilled in the password
        // screen.
        assertEquals("amir", field(next, R.id.deviceName).getEditText().getText().toString());
    }

    @Test
    public void forgotUsernameWithSeveralAccountsOffersAChoice() throws Exception {
        // The server's list holds an empty entry before the two accounts
        server.route("POST", "/v1/forgotUsername", r -> {
            Map<String, Object> m = StubServer.answer("success", null);
            m.put("subscriberList", Arrays.asList(null, server.accounts.user("bob"), server.accounts.user("carol")));
            return m;
        });
        ForgotUsernameActivity forgot = Robolectric.setupActivity(ForgotUsernameActivity.class);
        type(forgot, R.id.email, "sales@beta.example");
        click(forgot, R.id.login);
        ListView choices = dialog(null).getListView();
        // Item 0 is bob, so the null entry is left out of the choices; each choice reads company
        // name, a newline, then the username.
        assertEquals("Beta Trading\nbob", choices.getAdapter().getItem(0));
        assertEquals("Gamma Retail\ncarol", choices.getAdapter().getItem(1));
        // Picking the second row opens the next screen with carol's username.
        shadowOf(choices).performItemClick(1);
        assertEquals("carol", started(forgot).getStringExtra("username"));
    }
}
