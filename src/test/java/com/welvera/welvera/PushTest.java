/*
 * Robolectric tests of background work: pushes, the daily purge alarm, migration of an older
 * database at start, and the restart from the crash screen. A push is sent as a receive broadcast,
 * the service it starts is checked to be GcmHandler, and that service is then run on the test
 * thread through handleIntent. Most tests first open Home through home(), which selects the forms
 * tab and waits until 15 brochures and 2 forms are stored. After the push they check both the
 * visible adapters and fresh model instances. setUp starts a stub server for every test and
 * tearDown stops it.
 */
package com.welvera.welvera;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvera.stub.FormsApi;
import com.welvera.stub.StubServer;
import com.welvera.welvera.activities.HomeActivity;
import com.welvera.welvera.activities.SplashActivity;
import com.welvera.welvera.activities.forms.FormsActivity;
import com.welvera.welvera.activities.security.LoginActivity;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;
import com.welvera.welvera.forms.worker.gcm.GcmHandler;
import com.welvera.welvera.forms.worker.service.DataPurgingService;
import com.welvera.welvera.fragments.BrochureFragment;
import com.welvera.welvera.fragments.DrawerFragment;
import com.welvera.welvera.fragments.forms.DraftFragment;
import com.welvera.welvera.fragments.forms.SubmittedFragment;
import com.welvera.welvera.global.adapter.DrawerAdapter;
import com.welvera.welvera.global.adapter.SubmittedFormsAdapter;
import com.welvera.welvera.global.helper.OldDatabase;
import com.welvera.welvera.global.model.BrochureModel;
import com.welvera.welvera.global.model.UsersModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.security.Permission;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import static com.welvera.welvera.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StubServer server;
    /**
     * The test's Robolectric application, used to send broadcasts, read started services and rerun
     * onCreate.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
        network(true);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Home with its brochures and forms loaded. */
    private HomeActivity home(Intent intent) throws Exception {
        // setup runs create, start and resume, so the tabs exist before tab 1 is selected.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Waits on the stored models rather than the screen, so both loads have been persisted
        // before a push arrives.
        await(() -> new BrochureModel().getBrochures().size() == 15 && new FormBuilderModel().getForms().size() == 2);
        return home;
    }

    private static RecyclerView.Adapter<?> list(Fragment f, int id) {
        // The fragment must already have its view, or getView returns null.
        return ((RecyclerView) f.getView().findViewById(id)).getAdapter();
    }

    /** Delivers a push as Play services would: a broadcast to GcmReceiver, which starts GcmHandler. */
    private void push(String module, String operation, String ids, String message) {
        // The category is set to the app's package name; a null argument goes in as a null extra
        // rather than being left out.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("module", module).putExtra("operation", operation).putExtra("ids", ids).putExtra("message", message));
        idle();
        // Robolectric records started services without running them, so the intent is taken from
        // the shadow and the handler is run by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmHandler.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's intent handling on the test thread, and the idle after
        // it runs whatever that posted to the main looper.
        Robolectric.buildIntentService(GcmHandler.class, started).create().handleIntent();
        idle();
    }

    @Test
    public void deletePushesRemoveABrochureAndAFormFromHome() throws Exception {
        HomeActivity home = home(signIn());
        final RecyclerView.Adapter<?> brochures = list(fragment(home, BrochureFragment.class), R.id.recycler);
        final DrawerAdapter forms = (DrawerAdapter) list(fragment(home, DrawerFragment.class), R.id.recycler);
        // Counts are read before the pushes, so each list must shrink by exactly one.
        final int brochureRows = brochures.getItemCount(), formRows = forms.getItemCount();

        // A brochure delete carries its ids as a JSON array string, while the form delete below
        // passes a bare id.
        push("brochure", "delete", "[\"b01\"]", null);
        push("form", "delete", "form-001", null);

        await(() -> brochures.getItemCount() == brochureRows - 1 && forms.getItemCount() == formRows - 1);
        // The stores are checked as well as the adapters.
        assertNull(new BrochureModel().getBrochureById("b01"));
        assertFalse(new FormBuilderModel().checkFormById("form-001"));
    }

    @Test
    public void deletePushRemovesASubmittedEntry() throws Exception {
        // One submitted entry for form-001 is added to the stub before Home loads, so the server
        // lists it.
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "sub-1");
        entry.addProperty("formId", "form-001");
        entry.addProperty("formCode", "CV01");
        entry.addProperty("submittedDate", 1700000000000L);
        entry.add("content", new JsonArray());
        FormsApi.entries(server).add(entry);
        home(signIn());
        // The form screen is opened for form-001 through its id extra.
        FormsActivity hub = Robolectric.buildActivity(FormsActivity.class,
                new Intent(app, FormsActivity.class).putExtra("id", "form-001")).setup().get();
        final SubmittedFormsAdapter entries = (SubmittedFormsAdapter) list(fragment(hub, SubmittedFragment.class), R.id.recycler);
        // Waits until the submitted tab has loaded the entry, so the delete below has something to
        // remove.
        await(() -> entries.getForms().size() == 1);

        // A formdata delete names the submitted entry by its own id, not the form's.
        push("formdata", "delete", "sub-1", null);

        await(() -> entries.getForms().isEmpty());
        // The stored submitted list for the form must be empty too, not just the adapter.
        assertTrue(new FormDataListModel().getSubmitted("form-001").isEmpty());
    }

    @Test
    public void securityPushLogsOutOfHomeToLogin() throws Exception {
        final HomeActivity home = home(signIn());

        // A security push needs no ids or message.
        push("security", "logout", null, null);

        Intent next = started(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(new UsersModel().getUser());
        // Logging out through a push also clears the stored brochures, not only the user.
        assertTrue(new BrochureModel().getBrochures().isEmpty());
    }

    @Test
    public void securityPushWithoutHomeWipesTheSession() throws Exception {
        // Signed in with no activity open: the push has to clear the session without Home.
        signIn();

        push("security", "logout", null, null);

        // The user is cleared off the main thread, so the test waits for it.
        await(() -> new UsersModel().getUser() == null);
    }

    @Test
    public void messagePushShowsANotification() {
        // A message push carries only its text.
        push("message", null, null, "Office closed on Friday");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The text is read from the android.text extra of the first notification posted.
        assertEquals("Office closed on Friday",
                shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void dailyAlarmDeletesOrphanCacheFilesAndKeepsThoseOfDrafts() throws Exception {
        File cache = new File(app.getCacheDir(), "welvera");
        cache.mkdirs();
        // Both files sit in the same cache folder; kept is referred to by a saved draft and orphan
        // by nothing.
        File kept = new File(cache, "photo.jpg"), orphan = new File(cache, "old.jpg");
        assertTrue(kept.createNewFile() && orphan.createNewFile());
        // The draft holds a single photo component whose value is kept's path, which ties that
        // file to a draft.
        ContentModel photo = new ContentModel();
        photo.setValue(kept.getPath());
        ComponentsModel component = new ComponentsModel();
        component.setComponent(ComponentsType.PHOTO);
        component.setValueList(Collections.singletonList(photo));
        FormDataListModel draft = new FormDataListModel();
        draft.setFormId("form-001");
        draft.setContent(Collections.singletonList(component));
        new FormDataListModel().saveDraft(Collections.singletonList(draft));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The first scheduled alarm is taken as the daily one, and its repeat interval must be one
        // day.
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        // Firing the alarm sends its pending intent, which starts DataPurgingService.
        alarms.fireAlarm(daily);
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataPurgingService.class.getName(), started.getComponent().getClassName());
        // Only create is called, so the purge must start from there; the test waits because the
        // deletion may finish off the main thread.
        Robolectric.buildService(DataPurgingService.class, started).create();

        await(() -> !orphan.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void anOldDatabaseIsMigratedAtStartIntoTheDrafts() throws Exception {
        // Rows are written in the older schema: one user, one draft parent with id 7, and one
        // child field that points to it through parent_id.
        OldDatabase old = new OldDatabase(app);
        SQLiteDatabase db = old.getWritableDatabase();
        db.execSQL("INSERT INTO users (username, companyName, token, isLogged) VALUES ('amir', 'Acme Sdn Bhd', 'old', 0)");
        db.execSQL("INSERT INTO draft_parent_table (id, formId, formName, formCode, timestamp, username) VALUES (7, 'form-001', 'Customer Visit', 'CV01', '1600000000000', 'amir')");
        db.execSQL("INSERT INTO draft_child_table (component, fieldId, formId, label, value, parent_id, username) VALUES ('textField', 'c1', 'form-001', 'Full name', 'Siti', 7, 'amir')");
        old.close();
        // Removing old_data_copied makes the next start treat the migration as not done yet.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("old_data_copied").commit();

        // Signed out in the old version: the drafts wait for a signed-in user at a later start.
        app.onCreate();
        // AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task finishes
        // only after the work queued before it, and get waits for the first start's background
        // work.
        FutureTask<Void> migration = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(migration);
        migration.get(30, TimeUnit.SECONDS);
        // With no signed-in user, the old database is kept for a later start.
        assertTrue(app.getDatabasePath("welvera_db").exists());
        signIn();
        // After sign-in, a second start copies the drafts, deletes the old database and sets
        // old_data_copied.
        app.onCreate();
        await(() -> !app.getDatabasePath("welvera_db").exists() && PreferenceManager.getDefaultSharedPreferences(app).getBoolean("old_data_copied", false));

        home(new Intent(app, HomeActivity.class));
        FormsActivity hub = Robolectric.buildActivity(FormsActivity.class,
                new Intent(app, FormsActivity.class).putExtra("id", "form-001")).setup().get();
        // The drafts tab uses the same adapter class as the submitted tab.
        SubmittedFormsAdapter drafts = (SubmittedFormsAdapter) list(fragment(hub, DraftFragment.class), R.id.recycler);
        assertEquals(1, drafts.getForms().size());
        // The child row's value comes back as the first value of the draft's first component.
        assertEquals("Siti", drafts.getForms().get(0).getModel().getContent().get(0).getValueList().get(0).getValue());
    }

    @Test
    public void theCrashScreenRestartsAtTheSplashScreen() {
        // The restart class the library has configured is passed in the extra the library reads,
        // so the button restarts where a real crash would.
        DefaultErrorActivity error = Robolectric.buildActivity(DefaultErrorActivity.class, new Intent(app, DefaultErrorActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_RESTART_ACTIVITY_CLASS", CustomActivityOnCrash.getRestartActivityClass()))
                .setup().get();
        // The previous manager is kept so it can be put back in finally.
        SecurityManager previous = System.getSecurityManager();
        // Every exit call now throws a SecurityException instead of stopping the JVM running the
        // tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the library ends the crashed process");
            }
        });
        // The expected exception ends the click, and finally puts the previous manager back so
        // later tests run unchanged.
        try {
            error.findViewById(cat.ereza.customactivityoncrash.R.id.customactivityoncrash_error_activity_restart_button).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        // The restart intent was recorded before exit was tried, and it names SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }
}
