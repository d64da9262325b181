/*
 * Starts the app's shared services when the process is created, then hands them out to the rest of
 * the app through the static instance. onCreate installs crash handling and reporting, builds the
 * one OkHttp client, schedules a one-time purge alarm, creates the analytics tracker, sets up the
 * PIN app lock and runs the old-database migration until it is marked done. The Retrofit adapters
 * and the image loader's downloader all use that one client, so they should only be built after
 * onCreate has run. Utils, PrefUtil, the API objects and the image options are built fresh on each
 * call. The analytics objects, subscriber model and image loader are kept and reused.
 */
package com.welvera.welvera;

import android.graphics.Bitmap;
import android.util.Log;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.activeandroid.app.Application;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvera.welvera.activities.SplashActivity;
import com.welvera.welvera.activities.security.ActivationActivity;
import com.welvera.welvera.activities.security.ChangePasswordActivity;
import com.welvera.welvera.activities.security.ForgotPasswordActivity;
import com.welvera.welvera.activities.security.ForgotUsernameActivity;
import com.welvera.welvera.activities.security.LoginActivity;
import com.welvera.welvera.base.SetupPinActivity;
import com.welvera.welvera.forms.worker.gcm.SubscriberModel;
import com.welvera.welvera.forms.worker.service.PurgingAlarm;
import com.welvera.welvera.global.helper.OldDatabase;
import com.welvera.welvera.global.helper.PrefUtil;
import com.welvera.welvera.global.helper.Utils;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.UsersModel;
import com.welvera.welvera.global.network.RequestApi;
import com.welvera.welvera.global.network.SecurityApi;
import com.welvera.welvera.global.network.impl.IPagination;
import com.welvera.welvera.global.network.uil.OkHttpImageDownloader;
import com.welvera.welvera.global.pin.managers.LockManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class AppController extends Application {

    /**
     * Assigned at the start of onCreate, so getInstance returns null until the Application has
     * been created.
     */
    private static AppController instance;
    /**
     * Created in onCreate with a 10 second connect timeout and shared by every REST adapter and by
     * the image loader's downloader.
     */
    private OkHttpClient httpClient;
    /**
     * Created on first use by getSubscriberModel, so register, unregister and isSubscribed all
     * work on the same registry.
     */
    private SubscriberModel subscriberModel;

    /**
     * Static, so it outlives the instance; onCreate overwrites it, and getTracker only builds one
     * when it is still null.
     */
    private static Tracker tracker;
    private static GoogleAnalytics analytics;

    private LockManager<SetupPinActivity> lockManager;

    public static AppController getInstance() {
        return instance;
    }

    /**
     * Fetches the library's singleton on first call and keeps it in the static field for later
     * calls.
     */
    public GoogleAnalytics getAnalytics() {
        if (analytics == null) analytics = GoogleAnalytics.getInstance(this);

        return analytics;
    }

    /**
     * Builds the tracker from the global_tracker XML with automatic activity tracking on the first
     * call. Because onCreate already assigns one, this usually just returns that tracker.
     */
    public Tracker getTracker() {
        if (analytics == null) analytics = getAnalytics();

        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.enableAutoActivityTracking(true);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other setup so getInstance returns this object to anything that runs
        // after this point.
        instance = this;

        // initialize custom error handling code
        CustomActivityOnCrash.setRestartActivityClass(SplashActivity.class);
        // Users see no stack trace, and restarting after a crash goes through SplashActivity.
        CustomActivityOnCrash.setShowErrorDetails(false);
        CustomActivityOnCrash.install(this);


        // Crashlytics is turned on explicitly with disabled(false) and registered through Fabric.
        Fabric.with(this, new Crashlytics.Builder().disabled(false).build());

        // extract user information for Crashlytics identification
        UsersModel usersModel = new UsersModel();
        UsersModel user = usersModel.getUser();
        // Crash reports are tagged only when a stored user exists and their username is not empty.
        if (user != null)
            if (!ValidateInput.isEmpty(user.getUsername()))
                Crashlytics.setUserName(user.getUsername());

        if (httpClient == null)
            httpClient = new OkHttpClient();
        // The 10 second connect timeout is applied on every onCreate, whether or not the client
        // already existed.
        httpClient.setConnectTimeout(10L, TimeUnit.SECONDS);

        // The flag is set before the alarm is scheduled, so later starts see it and never schedule
        // a second alarm.
        if (!getPrefUtil().isDataPurging()) {
            getPrefUtil().enableDataPurging();

            PurgingAlarm alarm = new PurgingAlarm();
            alarm.setAlarm(this);

        }

        // Replaces any tracker that getTracker built earlier, using the same XML config and auto
        // activity tracking.
        tracker = getAnalytics().newTracker(R.xml.global_tracker);
        tracker.enableAutoActivityTracking(true);

        initLockManager();
        // Migration is attempted on every start until PrefUtil reports the old data as copied.
        if (!getPrefUtil().isOldDataCopied())
            migrateOldDatabase();

    }

    /**
     * Makes SetupPinActivity the unlock screen and uses the launcher icon as its logo. The splash,
     * login, activation, forgot password, forgot username and change password screens are exempt
     * from the lock, so they open without a PIN.
     */
    private void initLockManager() {
        // Initialize a LockManager to handle locking/unlocking
        lockManager = LockManager.getInstance();

        // Use SetupPinActivity as the unlock pin activity
        lockManager.enableAppLock(this, SetupPinActivity.class);

        lockManager.getAppLock().setLogoId(R.mipmap.ic_launcher);

        lockManager.getAppLock().addIgnoredActivity(SplashActivity.class);
        lockManager.getAppLock().addIgnoredActivity(LoginActivity.class);
        lockManager.getAppLock().addIgnoredActivity(ActivationActivity.class);
        lockManager.getAppLock().addIgnoredActivity(ForgotPasswordActivity.class);
        lockManager.getAppLock().addIgnoredActivity(ForgotUsernameActivity.class);
        lockManager.getAppLock().addIgnoredActivity(ChangePasswordActivity.class);

    }

    /**
     * With no "welvera_db" file there is nothing to copy, so the flag is set at once and the check
     * is skipped on later starts.
     */
    private void migrateOldDatabase() {
        // getDatabasePath only resolves the name inside the app's database directory; it does not
        // create the file.
        File data = getDatabasePath("welvera_db");
        if (data.exists()) {
            // Repeats the flag check already made in onCreate before starting the OldDatabase
            // migration.
            if (!getPrefUtil().isOldDataCopied()) {
                OldDatabase oldDatabase = new OldDatabase(this);
                oldDatabase.startMigration();
            }
        } else {
            getPrefUtil().markOldDataCopied();
        }
    }

    /**
     * Each call builds a new adapter with logging off, endpoint base URL plus "/v1", the shared
     * client and an IPagination interceptor that receives ignoreProgress.
     * excludeFieldsWithModifiers replaces Gson's default exclusions, so final, transient and
     * static fields are all skipped when converting.
     */
    public RestAdapter createRestAdapter(boolean ignoreProgress) {
        return new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(getBaseUrl() + "/v1")
                .setClient(new OkClient(httpClient))
                .setConverter(new GsonConverter(new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .create()))
                .setRequestInterceptor(new IPagination(ignoreProgress))
                .build();
    }
    /**
     * Same endpoint, client and pagination as createRestAdapter, but with a caller-supplied Gson;
     * progress display is never ignored here.
     */
    public RestAdapter createRestAdapterWithGson(Gson gson) {
        // The caller's Gson is used as given, so its own exclusion rules apply instead of the
        // final, transient and static rule above.
        return new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson))
                .setEndpoint(getBaseUrl() + "/v1")
                .setClient(new OkClient(httpClient))
                .setRequestInterceptor(new IPagination(false))
                .build();
    }

    public Utils getUtils() {
        return new Utils(this);
    }

    public ImageLoader getImageLoader() {
        // Sets up the process-wide loader only while isInited is false: one size per image in
        // memory, a memory cache of 10 percent of app memory, debug logs, and downloads through
        // OkHttpImageDownloader on the shared client.
        ImageLoader imageLoader = ImageLoader.getInstance();

        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration loaderConfiguration = new ImageLoaderConfiguration.Builder(this)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSizePercentage(10)
                    .writeDebugLogs()
                    .imageDownloader(new OkHttpImageDownloader(this, httpClient))
                    .build();
            // Configures the same singleton held in imageLoader, so the returned object is the
            // initialised one.
            ImageLoader.getInstance().init(loaderConfiguration);
        }
        return imageLoader;

    }

    public DisplayImageOptions getImageOptions() {
        // Caches in memory and on disk, applies EXIF orientation, scales exactly to the target
        // view and decodes as RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public DisplayImageOptions getImageOptionsNoCache() {
        // Same as getImageOptions except the memory cache is skipped; disk caching stays on.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public SecurityApi getSecurityApi() {
        return new SecurityApi();
    }

    public RequestApi getRequestApi() {
        return new RequestApi();
    }

    public String getBaseUrl() {
        // The device UUID is appended directly after the api.url system property, with no
        // separator added. For example, with api.url set to p/ and UUID u, createRestAdapter ends
        // up with endpoint p/u/v1.
        return System.getProperty("api.url", "https://api.service.example/rest/") + getUtils().getDeviceUuid();
    }

    public PrefUtil getPrefUtil() {
        // A new PrefUtil on each call; onCreate calls this several times and gets a separate
        // object each time.
        return new PrefUtil(this);
    }

    public SubscriberModel getSubscriberModel() {
        if (subscriberModel == null)
            subscriberModel = new SubscriberModel();
        return subscriberModel;
    }

    public void registerSubscriber(String key, Object value) {
        // Entries are keyed by module name; HomeActivity registers itself under the security
        // module key.
        getSubscriberModel().register(key, value);
    }

    public void unregisterSubscriber(String key, Object value) {
        getSubscriberModel().unregister(key, value);
    }

    public boolean isSubscribed(String key) {
        return getSubscriberModel().isSubscribed(key);
    }

    @Override
    public void onLowMemory() {
        // The image memory cache is cleared before the system's default handling runs.
        getImageLoader().clearMemoryCache();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the background and running-low trim levels clear the image cache; all other levels
        // just go to the superclass.
        if (level == TRIM_MEMORY_BACKGROUND ||
                level == TRIM_MEMORY_RUNNING_LOW) {
            getImageLoader().clearMemoryCache();
            Log.e("AppController:Clearing", "Memeory Cleared " + level);
        }
    }

    public LockManager<SetupPinActivity> getLockManager() {
        // Null until onCreate has called initLockManager.
        return lockManager;
    }
}
