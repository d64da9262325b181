package com.welvera.welvera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvera.stub.StubServer;
import com.welvera.welvera.activities.HomeActivity;
import com.welvera.welvera.activities.forms.DraftFormsActivity;
import com.welvera.welvera.activities.security.LoginActivity;
import com.welvera.welvera.forms.model.FormBuilderModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in server, the device's networks, signing in, one bounded wait, the screen. */
public final class TestSupport {

    /** Starts the stand-in server on a clean slate. */
    public static StubServer start() throws Exception {
        // Resetting here as well as in stop means a test that failed before calling stop leaves
        // nothing behind for this one.
        reset();
        return StubServer.start();
    }

    /**
     * Destroying the singleton ImageLoader lets the next test initialise it again with its own
     * configuration, since Universal Image Loader ignores init on a loader that is already
     * initialised.
     */
    public static void stop(StubServer server) {
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        server.stop();
        reset();
    }

    /** Static state outlives a test: ButterKnife takes taps again only after a posted task a finished test never
     *  runs; activities never destroyed stay on the event bus, where a later test's events reach them; and a
     *  new message bar waits until the last test's bar has gone, which its dropped tasks may never let happen. */
    private static void reset() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(TestSupport.class.getClassLoader(),
                "android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
    }

    /** The device's networks carry the type names a phone gives them (MOBILE, WIFI) and are connected or not. */
    public static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo n : cm.getAllNetworkInfo()) {
            // Every network other than Wi-Fi is named MOBILE.
            ReflectionHelpers.setField(n, "mTypeName", n.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(n).setConnectionStatus(connected);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with the clock going forward this long. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition gives neither null nor false; polls every 25 ms for up to 30 s. */
    public static <T> T await(Callable<T> condition) throws Exception {
        // Tasks posted to the main looper run before every check, so work that a click or a
        // response posts is seen. The deadline is tested after the condition, so the condition
        // gets one last try past 30 s. An exception from the condition ends the wait at once,
        // without a retry.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(25)) {
            idle();
            T value = condition.call();
            // Boolean.TRUE is returned as it is, and any other non-null value, even 0, counts as
            // done.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    public static TextInputLayout field(Activity a, int id) {
        return (TextInputLayout) a.findViewById(id);
    }

    public static void type(Activity a, int id, String text) {
        field(a, id).getEditText().setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted, so the caller sees its effect.
        idle();
    }

    public static LoginActivity login(String username, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.deviceName, username);
        type(login, R.id.edt_password, password);
        click(login, R.id.login);
        return login;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the screen starts (its intent). */
    public static Intent started(Activity a) throws Exception {
        // Robolectric removes the intent it returns from its queue, so each call yields the next
        // activity started after the last one taken.
        return await(() -> shadowOf(a).getNextStartedActivity());
    }

    /** Signs in as amir on the login screen; returns the intent that opens Home. */
    public static Intent signIn() throws Exception {
        Intent home = started(login("amir", "secret123"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** Stores published forms as the forms list does. */
    public static void saveForms(JsonElement forms) {
        // The anonymous TypeToken keeps the element type at runtime. With a plain List.class, Gson
        // would build maps instead of FormBuilderModel objects.
        List<FormBuilderModel> list = new Gson().fromJson(forms, new TypeToken<List<FormBuilderModel>>() {}.getType());
        new FormBuilderModel().save(list);
    }

    /** The entry screen of a new entry of form-001. */
    public static DraftFormsActivity entry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DraftFormsActivity.class).putExtra("id", "form-001");
        return Robolectric.buildActivity(DraftFormsActivity.class, intent).setup().get();
    }

    /** Waits for a showing alert dialog other than notThis. */
    public static AlertDialog dialog(Dialog notThis) throws Exception {
        return await(() -> {
            // Only the latest dialog is looked at, so an older one that is still showing never
            // counts. notThis lets a caller wait past a dialog it already holds.
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d != notThis && d.isShowing() ? (AlertDialog) d : null;
        });
    }

    /** Presses a button of the alert dialog that shows now (waiting for it). */
    public static AlertDialog press(Dialog notThis, int which) throws Exception {
        AlertDialog dialog = dialog(notThis);
        dialog.getButton(which).performClick();
        // Runs what the button posted before the caller checks anything.
        idle();
        return dialog;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All texts under the view, one a line. */
    public static String texts(View view) {
        // Walks the views depth first, in child order. Every TextView subclass, such as a button
        // or an edit field, counts, and one without text still adds a line.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    public static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
