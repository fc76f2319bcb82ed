/*
 * Sets up the app when its process starts. onCreate times initialize, which reads the build's
 * ENVIRONMENT string resource and uses it to pick analytics, push, telemetry and logging settings.
 * It then starts crash reporting, the news and cards modules, search image loading and a
 * background thread. It also keeps launch bookkeeping in AppPreferences: it stores the installed
 * version name to detect upgrades, resets refresh state after one, and counts launches for a
 * feedback prompt. The order inside initialize matters: versionChanged must be computed before
 * resetRefreshState reads it, and the default crash handler is captured before it is replaced.
 */
package com.yahoo.mobile.client.android.homerun.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.yahoo.android.cards.core.CardManager;
import com.yahoo.doubleplay.AuthDialogLauncher;
import com.yahoo.doubleplay.config.NotificationConfig;
import com.yahoo.doubleplay.config.NotificationConfigBuilder;
import com.yahoo.doubleplay.config.UserSettings;
import com.yahoo.doubleplay.config.UserSettingsBuilder;
import com.yahoo.mobile.client.android.homerun.setup.AppSetup;
import com.yahoo.mobile.client.android.snoopy.SnoopyConfig;
import com.yahoo.mobile.client.android.snoopy.SnoopyEnvironment;
import com.yahoo.mobile.client.android.snoopy.SnoopyLogLevel;
import com.yahoo.mobile.client.android.snoopy.SnoopyManager;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.app.BaseApplication;
import com.yahoo.mobile.client.share.crashmanager.CrashReporter;
import com.yahoo.mobile.client.share.logging.LogWriter;
import com.yahoo.mobile.client.share.search.config.ImageLoaderConfiguration;
import com.yahoo.mobile.client.share.search.config.ImageLoaders;
import com.yahoo.mobile.client.share.search.metadata.MetaDataFactory;
import com.yahoo.mobile.client.share.telemetry.TelemetryManager;
import com.yahoo.mobile.client.share.util.EmptyChecks;
import com.yahoo.mobile.client.share.util.ThreadUtils;
import com.yahoo.mobile.client.share.yahoosearchlibraryinternalplugin.provider.SearchPluginProvider;
import com.yahoo.mobile.common.prefs.AppPreferences;
import com.yahoo.mobile.common.util.StartupProfiler;
import com.yahoo.mobile.common.util.ToastHelper;
import com.yahoo.platform.mobile.crt.service.push.PushEnvironment;
import com.yahoo.platform.mobile.crt.service.push.PushLogLevel;
import com.yahoo.platform.mobile.crt.service.push.PushServiceConfig;

import java.util.Date;

/**
 * A sub-class of Application that will provide us an ability to
 * initialize things within the application's context
 */
public class HomerunApplication extends BaseApplication {

    /**
     * Read once in initialize and reused by configureSnoopy, so initialize must set it before
     * calling configureSnoopy; configureDoublePlay reads the same resource again on its own.
     */
    private String flurryApiKey;
    /**
     * Holds whatever default handler was installed before initialize replaced it with
     * CrashHandler; package-private so other code in this package can reach it.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Created on first use by getPicassoInstance and then reused for the life of the application
     * object.
     */
    private com.squareup.a.b_2 picasso;
    /**
     * Assigned once per launch in initialize from hasVersionChanged; resetRefreshState reads it,
     * so it must be assigned first.
     */
    private boolean versionChanged = false;

    /** Grab the GCM sender id depending on the build variants. */
    private final String getGcmSenderId(Context context) {
        // Used both for the notification builder in configureDoublePlay and for the push config
        // built by createGcmConfig.
        return context.getString(R.string.GCM_SENDER_ID);
    }

    private final String getEnvironment(Context context) {
        return context.getString(R.string.ENVIRONMENT);
    }

    @Override
    public void onCreate() {
        // Timing starts before super.onCreate, so the base class setup is included in the measured
        // startup.
        StartupProfiler.start();

        super.onCreate();
        initialize();

        StartupProfiler.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only tablets get the dialog launcher refreshed on rotation or other configuration
        // changes; phones keep the state from startup.
        if (EmptyChecks.isTablet(this)) {
            AuthDialogLauncher.getInstance().updateConfiguration();
        }
    }

    /**
     * We need to install multidex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installed right after the base context is attached and before onCreate runs, so classes
        // in secondary dex files can be loaded by the time initialize touches them.
        MultiDex.install(this);
    }

    public static com.squareup.a.b_2 getPicasso(Context context) {
        // A null context cannot reach the application object, so the static a field of the return
        // type is handed back instead of throwing.
        if (context == null) {
            return com.squareup.a.b_2.a;
        } else {
            // Assumes the application context is this class; any other Application subclass would
            // cause a ClassCastException here.
            return ((HomerunApplication) context.getApplicationContext()).getPicassoInstance();
        }
    }

    private com.squareup.a.b_2 getPicassoInstance() {
        // The first call builds the instance with this application as context, and later calls
        // return the same one.
        if (picasso == null) {
            picasso = com.squareup.a.a_2.a(this);
        }
        return picasso;
    }

    private void startBackgroundThread() {
        // BackgroundTask receives the application so its work runs off the main thread without
        // holding up onCreate.
        Thread backgroundThread = new Thread(new BackgroundTask(this));
        backgroundThread.start();
    }

    /**
     * Create an initialize the classes necessary for Homerun to run If you
     * introduce new top level classes you might need to initialize them here.
     */
    private void initialize() {

        flurryApiKey = getString(R.string.FLURRY_API_KEY);

        // Crash reporting starts before the remaining steps, so failures in them can be reported.
        CrashReporter.start(this, flurryApiKey, true);

        // Needs flurryApiKey, which is why the key is read above, before the crash reporter
        // starts.
        configureSnoopy();

        ToastHelper.initialize(getApplicationContext());

        // Initialize DoublePlay before init background thread
        configureDoublePlay();

        // Initialize Cards
        initCards();

        AppSetup.configure(getApplicationContext());

        // Handle delayed set up behaviors
        scheduleDelayedTask();

        // Runs after configureDoublePlay has initialized the launcher with user settings, so the
        // update applies to a set-up instance.
        AuthDialogLauncher.getInstance().updateConfiguration();

        // Check app version
        versionChanged = hasVersionChanged();

        // Relies on versionChanged from the previous statement; swapping the two would make it
        // read the initial false.
        resetRefreshState();

        // Uncaught exception handler.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The old handler is saved on the line above; setting the new one first would lose it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        updateFeedbackLaunchCount();

        // Telemetry starts only in the "qa" environment, and even there initTelemetry also checks
        // the ENABLE_TELEMETRY flag.
        if ("qa".equals(getEnvironment(this))) {
            initTelemetry();
        }

        configureSearch(getApplicationContext());

        if ("qa_obfuscated".equals(getEnvironment(this))) {
            LogWriter.setLogLevel(Log.DEBUG);
            StartupProfiler.setEnabled(true);
        } else if ("production".equals(getEnvironment(this))) {
            LogWriter.setLogLevel(Log.ASSERT);
        } else {
            StartupProfiler.setEnabled(true);
        }

        // Forces the instance to be created during startup rather than on the first getPicasso
        // call.
        getPicassoInstance();
    }

    private void configureSnoopy() {
        SnoopyEnvironment mode = null;
        if ("dev".equals(getEnvironment(this))) {
            mode = SnoopyEnvironment.DEVELOPMENT;
        } else if ("qa".equals(getEnvironment(this))) {
            mode = SnoopyEnvironment.DOGFOOD;
        } else if ("production".equals(getEnvironment(this))) {
            mode = SnoopyEnvironment.PRODUCTION;
        }

        // The space id setting is numeric and is turned into text because the constructor takes
        // strings.
        SnoopyConfig config =
                new SnoopyConfig(getStringSetting("YWA_PROJECT_ID"),
                        String.valueOf(getNumericSetting("YI13N_NEWS_MODULE_SPACEID")), mode, this);

        // Basic logging is used only when YI13N_DEBUG_LOGGING is true; otherwise logging is set to
        // none.
        if (getBooleanSetting("YI13N_DEBUG_LOGGING")) {
            config.setLogLevel(SnoopyLogLevel.YSNLogLevelBasic);
        } else {
            config.setLogLevel(SnoopyLogLevel.YSNLogLevelNone);
        }

        config.setFlurryEnabled(true);
        config.setFlurryApiKey(flurryApiKey);
        config.setAutoTrackingEnabled(true);

        SnoopyManager.getInstance().start(config);
    }

    private void initCards() {
        CardManager.getInstance(this).initialize();
    }

    private void scheduleDelayedTask() {
        // 3 * 1000L is 3000 milliseconds, so DelayedTask runs about three seconds after startup
        // instead of inside onCreate.
        ThreadUtils.postDelayed(new DelayedTask(this), 3 * 1000L);
    }

    private PushServiceConfig createGcmConfig() {

        // The defaults are the production push environment, no push log output, and debug logs and
        // the push token both off.
        PushEnvironment gcmType = PushEnvironment.GCM_Product;
        PushLogLevel errorMode = PushLogLevel.NONE;
        boolean showDebugLogs = false;
        boolean pushTokenEnabled = false;

        // Only "dev" switches to the stage push environment with error logging, debug logs and the
        // push token; "qa" and all other values keep the defaults.
        if ("dev".equals(getEnvironment(this))) {
            gcmType = PushEnvironment.GCM_Stage;
            errorMode = PushLogLevel.ERROR;
            showDebugLogs = true;
            pushTokenEnabled = true;
        }

        return new PushServiceConfig(gcmType, getGcmSenderId(this), errorMode,
                showDebugLogs, pushTokenEnabled);
    }

    private void configureDoublePlay() {
        // The sender id goes both into the builder and into the nested push config from
        // createGcmConfig.
        NotificationConfig gcmConfig =
                new NotificationConfigBuilder(getGcmSenderId(this)).setPushServiceConfig(createGcmConfig()).build();
        String adsSdkApiKey = getString(R.string.ADS_SDK_API_KEY);
        String flurryKey = getString(R.string.FLURRY_API_KEY);
        boolean enableTelemetry = getResources().getBoolean(R.bool.ENABLE_TELEMETRY);
        // Builds are told apart by package name: a name ending in "att" turns on that single
        // sign-on mode, and with it a partner id.
        boolean useAttSSO = getPackageName().endsWith("att");
        String ypcMdxApiKey = getString(R.string.YOUTUBE_API_KEY);
        String videoSdkId = getString(R.string.VIDEO_SDK_SITE_ID);
        int videoSdkYvapId = getResources().getInteger(R.integer.VIDEO_SDK_YVAP_ID);
        // Stays null unless useAttSSO is true, so other builds pass a null partner id to the
        // builder.
        String partnerId = null;
        if (useAttSSO) {
            partnerId = getString(R.string.PARTNER_ID);
        }
        UserSettings userSettings =
                new UserSettingsBuilder()
                        .setNotificationConfig(gcmConfig)
                        .setBreakingNewsEnabled(true)
                        .setNotificationsEnabled(true)
                        .setOfflineModeEnabled(false)
                        .setCategoryFiltersEnabled(true)
                        .setPartnerId(partnerId)
                        .setSharingEnabled(true)
                        .setSlideshowsEnabled(true)
                        .setLikesEnabled(true)
                        .setSearchEnabled(true)
                        .setAttSsoEnabled(useAttSSO)
                        .setAdsSdkApiKey(adsSdkApiKey)
                        .setFlurryApiKey(flurryKey)
                        .setDebugModeEnabled(false)
                        .setAnalyticsEnabled(true)
                        .setTelemetryEnabled(enableTelemetry)
                        .setAdsEnabled(true)
                        .setCommentsEnabled(true)
                        .setVideoEnabled(true)
                        .setSavedStoriesEnabled(true)
                        .setRelatedStoriesEnabled(true)
                        .setNightModeEnabled(false)
                        .setLocationEnabled(true)
                        .setListener(new DoublePlayListener(this))
                        .setWeatherEnabled(true)
                        .setYouTubeApiKey(ypcMdxApiKey)
                        .setAutoplayEnabled(true)
                        .setLegacyStreamEnabled(false)
                        .setImageCachingEnabled(true)
                        .setPrefetchEnabled(true)
                        .setVideoSdkSiteId(videoSdkId)
                        .setVideoSdkYvapId(videoSdkYvapId)
                        .build();

        // The launcher is initialized with these settings before startBackgroundThread runs, which
        // is why the thread starts on the next line and not earlier in initialize.
        AuthDialogLauncher.getInstance().initialize(this, userSettings);

        startBackgroundThread();
    }

    private void initTelemetry() {
        // Reads the same ENABLE_TELEMETRY flag that configureDoublePlay passes to the user
        // settings, so both follow one resource value.
        boolean enableTelemetry = getResources().getBoolean(R.bool.ENABLE_TELEMETRY);

        if (enableTelemetry) {
            // start telemetry collection
            TelemetryManager.getInstance().start(enableTelemetry, this);
        }
    }

    private void resetRefreshState() {
        // After an upgrade or first install, the stored last refresh timestamp is cleared to 0 and
        // the heart click toast count is set to 2; when the version is unchanged, both are left as
        // they are.
        if (versionChanged) {
            AppPreferences.getInstance().putLong("key_last_refresh_timestamp", 0L);
            AppPreferences.getInstance().putInt("key_heart_click_toast_count", 2);
        }
    }

    /**
     * Determine if app has version changed.
     *
     * @return true if app has version changed.
     */
    private boolean hasVersionChanged() {
        // A null result means no version was stored before, as on a first launch.
        String preferenceValueVersion = AppPreferences.getInstance().getString("APP_VERSION_NAME_PREF", null);
        String installedVersion = getInstalledVersionName();

        // The current version is written before the comparison, so a second call in the same
        // process would see equal values and return false; initialize therefore calls this once
        // and keeps the result in versionChanged.
        AppPreferences.getInstance().putString("APP_VERSION_NAME_PREF", installedVersion);

        // Stored "1.2" with installed "1.3" gives true, and stored "1.2" with installed "1.2"
        // gives false. An installed value of null also gives true, because equalsIgnoreCase(null)
        // returns false.
        return preferenceValueVersion == null || !preferenceValueVersion.equalsIgnoreCase(installedVersion);
    }

    /**
     * Gets the installed version name.
     *
     * @return Version name, or null if the package info is unavailable.
     */
    private String getInstalledVersionName() {
        // Stays null on each failure path below, so the caller gets null rather than an exception.
        String version = null;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            if (packageInfo == null) {
                return version;
            }

            version = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            return version;
        }

        return version;
    }

    private void updateFeedbackLaunchCount() {
        int launchCount = AppPreferences.getInstance().getInt("FEEDBACK_APP_LAUNCH_COUNT", 0);
        boolean appWasRated = AppPreferences.getInstance().getBoolean("FEEDBACK_APP_WAS_RATED", false);
        boolean doNotRemind = AppPreferences.getInstance().getBoolean("FEEDBACK_APP_DO_NOT_REMIND", false);

        long lastShownMillis =
                AppPreferences.getInstance().getLong("FEEDBACK_LAST_PROMPT_TIME", 0L);
        // A stored 0 for FEEDBACK_LAST_PROMPT_TIME marks that the prompt has never been shown, and
        // it skips the date check below.
        boolean hasNeverAppeared = (lastShownMillis == 0);
        boolean hasntAppearedRecently = false;
        if (!hasNeverAppeared) {
            // Adds a fixed offset to the last prompt time and checks whether the result already
            // lies in the past.
            Date lastShownDate = new Date(889032704L + lastShownMillis);
            Date currentDate = new Date(); // defaults to right now
            hasntAppearedRecently = lastShownDate.before(currentDate);
        }

        // Example: with the app not rated, reminders allowed and the prompt never shown, a stored
        // count of 4 becomes 5; if the app was rated, the count stays 4.
        if (!appWasRated && !doNotRemind
                && (hasNeverAppeared || hasntAppearedRecently)) {
            ++launchCount;
        }
        // Written back on every launch, even when the count did not change.
        AppPreferences.getInstance().putInt("FEEDBACK_APP_LAUNCH_COUNT", launchCount);
    }

    private void configureSearch(Context context) {

        // Homerun search app id
        String appId = getString(R.string.APP_SEARCH_ID);
        String partnerName = getString(R.string.SEARCH_PARTNER_NAME);

        String versionName;
        try {
            // Repeats the package lookup from getInstalledVersionName, but with its own fallback
            // value.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback version string lets the search configuration still be built when the
            // package lookup fails.
            versionName = "0.0.0";
        }

        MetaDataFactory metaDataFactory = new MetaDataFactory(this);
        // Partner metadata is switched on before the factory is passed into the configuration
        // below.
        metaDataFactory.enablePartnerMetadata();

        ImageLoaderConfiguration imageLoaderConfiguration =
                new ImageLoaderConfiguration(appId, versionName, new SearchPluginProvider())
                .setDebugEnabled(true)
                .setSendRegistrationId(false)
                .setPartnerName(partnerName)
                .setMetaDataFactory(metaDataFactory);
        // This is the step that hands the fully built configuration to ImageLoaders, so every
        // setter above must run before it.
        ImageLoaders.initialize(imageLoaderConfiguration);
    }
}
