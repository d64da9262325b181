/*
 * Robolectric tests of the settings screen, the PIN lock and the end of a session, each run
 * against a fresh stub server with the network up. Screens are reached as a user would reach them:
 * a toolbar menu item starts SettingsActivity, a preference click starts SetupPinActivity, and
 * each recorded intent is replayed through open. Digits are typed by clicking keypad buttons, and
 * the PIN screen's title text is how a test reads what that screen decided. The lock check runs
 * through an ActivityController, so pause and resume can be fired after the stored last-active
 * time is moved back.
 */
package com.welvera.welvera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.stub.StubServer;
import com.welvera.welvera.activities.HomeActivity;
import com.welvera.welvera.activities.SettingsActivity;
import com.welvera.welvera.activities.SplashActivity;
import com.welvera.welvera.activities.security.LoginActivity;
import com.welvera.welvera.base.SetupPinActivity;
import com.welvera.welvera.fragments.SettingsFragment;
import com.welvera.welvera.global.helper.PrefUtil;
import com.welvera.welvera.global.model.UsersModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welvera.welvera.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
        network(true);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Picks an item of the screen's toolbar menu. */
    private static Intent menu(Activity activity, int item) {
        // Idles first so the toolbar menu is inflated before the item is looked up.
        idle();
        // performIdentifierAction returns false when no item has that id or nothing handles it, so
        // the assertion catches a missing or inert menu entry.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0));
        // The intent the action started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void clickPreference(SettingsFragment settings, int position) {
        idle();
        ((ListView) settings.getView().findViewById(android.R.id.list)).performItemClick(null, position, 0);
        idle();
    }

    private static String title(Activity pin) {
        return ((TextView) pin.findViewById(R.id.pin_title)).getText().toString();
    }

    private static void type(Activity pin, String digits) {
        int[] keys = {R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3, R.id.pin_key_4,
                R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8, R.id.pin_key_9};
        // c - '0' maps each character to its key index, so only the digits 0 to 9 are valid input.
        for (char c : digits.toCharArray()) pin.findViewById(keys[c - '0']).performClick();
    }

    @Test
    public void settingsShowVersionAndApplyTheChosenLanguageAtTheNextStart() throws Exception {
        SettingsActivity activity = open(SettingsActivity.class, menu(open(HomeActivity.class, signIn()), R.id.action_settings));
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        assertEquals("Welvera v0.9 (Beta)", settings.findPreference("applicationVersion").getSummary().toString());

        // Position 2 is the language preference, which opens a single-choice dialog.
        clickPreference(settings, 2);
        AlertDialog languages = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Choosing item 1 makes the stored language ms.
        languages.getListView().performItemClick(null, 1, 1);
        idle();
        // The running screen only reports that a restart is needed; it keeps its current locale.
        assertTrue(screen(activity).contains("App Restart is Required"));
        assertEquals("ms", new PrefUtil(activity).getLanguage());

        // A new activity picks up the stored language when it is created and shows it in its
        // configuration.
        Activity next = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("ms", next.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void pinSetTwiceLocksTheAppAfterTheTimeoutUntilTheRightPin() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, menu(open(HomeActivity.class, signIn()), R.id.action_settings)).setup();
        SettingsActivity activity = controller.get();
        // Position 0 is the PIN preference; clicking it starts SetupPinActivity for a result.
        clickPreference((SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content), 0);
        Intent request = shadowOf(activity).getNextStartedActivity();
        SetupPinActivity setup = open(SetupPinActivity.class, request);
        type(setup, "1234");
        // Four digits complete the first entry, and the title then switches to the confirmation
        // prompt.
        assertEquals("Enter the PIN again", title(setup));
        type(setup, "1234");
        assertTrue(setup.isFinishing());
        // The result is handed back by hand, because the setup activity was opened separately and
        // its result is not passed back on its own.
        shadowOf(activity).receiveResult(request, shadowOf(setup).getResultCode(), null);
        idle();
        assertTrue(screen(activity).contains("Passcode saved"));

        // Leave the app and come back after the timeout has passed
        controller.pause();
        // While paused, pin_last_active is moved 60 seconds back, so resume sees the app as idle
        // past the lock timeout.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("pin_last_active", System.currentTimeMillis() - 60000).commit();
        controller.resume();
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupPinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));

        SetupPinActivity unlock = open(SetupPinActivity.class, lock);
        type(unlock, "9999");
        assertEquals("Wrong PIN, try again", title(unlock));
        // A wrong PIN only changes the title and keeps the lock screen open.
        assertFalse(unlock.isFinishing());
        type(unlock, "1234");
        assertTrue(unlock.isFinishing());
        // Right after unlocking, a pause and resume must not start another lock screen.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mismatchedConfirmationStartsTheEntryOver() {
        // The PIN screen is opened directly with its extras, without going through settings.
        SetupPinActivity setup = open(SetupPinActivity.class,
                new Intent().putExtra("type", 0).putExtra("CAN_BACK", 300));
        // Eight digits are two entries of four, 1234 and then 4321, which do not match.
        type(setup, "12344321");
        assertEquals("The PINs did not match, enter a new PIN", title(setup));
        assertFalse(setup.isFinishing());
        // 5555 entered twice matches, so the screen sets RESULT_OK.
        type(setup, "55555555");
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    }

    @Test
    public void logoutFromTheMenuOpensLoginAndTheStartRoutesThere() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, signIn()).setup();
        final HomeActivity home = controller.get();
        // State is saved before logout so Home can later be recreated from it with its fragments.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        menu(home, R.id.action_logout);
        // Login may start only after background work, so the test waits for the intent instead of
        // reading it once.
        Intent login = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the signed-in screens from the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(new UsersModel().getUser());
        // With no stored user, the splash screen routes to login.
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Home brought back from its saved state (its tabs with it) finds no user and closes
        assertTrue(Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup(state).get().isFinishing());
    }

    @Test
    public void aForbiddenListLogsOutOnceAndOpensLogin() throws Exception {
        Intent intent = signIn();
        // The server restarts and no longer knows the session: the list calls answer 403
        server.stop();
        // StubServer.start is used here in place of TestSupport.start; because the field is
        // reassigned, tearDown stops this new instance.
        server = StubServer.start();
        final HomeActivity activity = open(HomeActivity.class, intent);
        Intent next = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Gives the other failing list calls 300 ms to answer; none of them may start a second
        // login screen.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(new UsersModel().getUser());
    }
}
