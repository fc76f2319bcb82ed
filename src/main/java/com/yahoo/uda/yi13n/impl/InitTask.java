/*
 * Runs the one-time startup wiring for the analytics SDK. It reads configuration, creates each
 * collector and sender actor, links them as listeners of each other and of the cookie provider,
 * logs an "init" event describing this launch, and schedules a periodic flush. Configuration,
 * context, launch time and preferences are read from stateHolder, while most new actors are stored
 * on otherStateHolder. Several later steps read those fields back through stateHolder, so each
 * field must be assigned before the step that reads it.
 */
package com.yahoo.uda.yi13n.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.yahoo.actorkit.ThreadPoolActor;
import com.yahoo.data.bcookieprovider.BCookieUtils;
import com.yahoo.uda.yi13n.CleanEvent;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.internal.Utils;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorJob;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.FlushTaskRunnable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class InitTask implements Runnable {
    /**
     * This is the shared thread-pool actor passed to every module created in run().
     */
    public final ThreadPoolActor actorContext;
    public final Application application;
    /**
     * This value is attached to the init event under _yinitcnt.
     */
    public final long initCount;
    public final Properties properties;
    public final Yi13nImpl stateHolder;
    /**
     * Most of the actors built in run() are stored on this instance and are registered as its
     * listeners.
     */
    public final Yi13nImpl otherStateHolder;

    public InitTask(Yi13nImpl yi13n, Yi13nImpl yi13n2, ThreadPoolActor threadPoolActor, Properties properties, Application application, long initCount) {
        this.stateHolder = yi13n;
        this.otherStateHolder = yi13n2;
        this.actorContext = threadPoolActor;
        this.properties = properties;
        this.application = application;
        this.initCount = initCount;
    }

    @Override
    public final void run() {
        int flushFrequency;
        Yi13nImpl yi13nImpl = this.stateHolder;
        // The launch's initTime is its entry in the deferred-queue preference below.
        long launchId = yi13nImpl.initTime;
        Properties properties = yi13nImpl.config;
        Context context = yi13nImpl.appContext;
        try {
            // The version code of the Google Play services package is submitted as gps_version. If
            // the package is missing, the lookup throws and only a warning is logged.
            Integer gpsVersion = Integer.valueOf(context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode);
            yi13nImpl.submit(new ActorJob(yi13nImpl, 9, "gps_version", gpsVersion));
        } catch (Exception unused) {
            BCookieUtils.logWarning("YI13NImpl", "Can not retrieve gp version");
        }
        Calendar instance = Calendar.getInstance();
        instance.set(1, 2018);
        instance.set(2, 3);
        instance.set(5, 20);
        instance.getTime();
        String property = properties.getProperty("devmode");
        // An absent or empty devmode counts as production, and any string other than PROD's turns
        // prodMode off.
        yi13nImpl.prodMode = Utils.isNullOrEmpty(property) || property.equals(YI13N.DevMode.PROD.toString());
        String consoleLogging = properties.getProperty("enable_console_logging");
        // Only a case-insensitive "true" sets the static flag, and this task never sets it back to
        // false.
        if (!Utils.isNullOrEmpty(consoleLogging) && consoleLogging.equalsIgnoreCase("true")) {
            Yi13nImpl.enabled = true;
        }
        ThreadPoolActor threadPoolActor = this.actorContext;
        Properties actorProperties = this.properties;
        // Each collector follows the same pattern: it is built on the shared actor, stored on
        // otherStateHolder, and then given otherStateHolder through notifyListener before the next
        // one is built.
        AppInfoModule appInfoModule = new AppInfoModule(threadPoolActor, actorProperties, context);
        Yi13nImpl yi13n = this.otherStateHolder;
        yi13n.analytics = appInfoModule;
        appInfoModule.notifyListener(yi13n);
        DeviceInfoModule deviceInfoModule = new DeviceInfoModule(threadPoolActor, actorProperties, context);
        yi13n.cache = deviceInfoModule;
        deviceInfoModule.notifyListener(yi13n);
        LocationDataProvider locationDataProvider = new LocationDataProvider(threadPoolActor, actorProperties, context);
        // The location provider's flags are set before LocationTask is submitted, so they are in
        // place when that job runs.
        locationDataProvider.started = false;
        locationDataProvider.locationLoggingEnabled = true;
        locationDataProvider.submit(new LocationTask(locationDataProvider, 3));
        yi13n.handler = locationDataProvider;
        locationDataProvider.notifyListener(yi13n);
        NetworkInfoCollector networkInfoCollector = new NetworkInfoCollector(threadPoolActor, actorProperties, context);
        yi13n.settings = networkInfoCollector;
        networkInfoCollector.notifyListener(yi13n);
        yi13n.eventConfig = new RandomSampler(threadPoolActor, actorProperties, context);
        yi13n.eventConfig = new RandomSampler(threadPoolActor, actorProperties, context);
        Application application = this.application;
        ApplicationProvider applicationProvider = new ApplicationProvider(threadPoolActor, actorProperties, application.getApplicationContext());
        applicationProvider.ready = false;
        // The Application object is stored on the provider. The provider then notifies both
        // otherStateHolder and the location provider.
        applicationProvider.application = application;
        yi13n.actorHolder = applicationProvider;
        applicationProvider.notifyListener(yi13n);
        yi13n.actorHolder.notifyListener(yi13n.handler);
        yi13n.cookieProvider = BCookieProviderFactory.getInstance(context);
        WebCookieSync webCookieSync = new WebCookieSync(threadPoolActor, false);
        try {
            // The webkit CookieManager lookup can throw. If it does, the failure is only logged
            // and cookieManager stays unset.
            webCookieSync.cookieManager = CookieManager.getInstance();
        } catch (Exception unused2) {
            BCookieUtils.logError("I13NJSBridge", "Failed to get an instance of CookieManager");
        }
        webCookieSync.listeners = new ArrayList<>();
        // Collections, the serial queue and the deferred flag are all set up before the sync
        // object is handed to the cookie provider.
        webCookieSync.actorHandle = webCookieSync.createSerialQueue();
        webCookieSync.deferred = true;
        webCookieSync.pendingEvents = new HashMap<>();
        yi13n.sender = webCookieSync;
        // This reads sender back through stateHolder, so it depends on the assignment just made to
        // otherStateHolder.
        yi13nImpl.cookieProvider.requestCookies(yi13nImpl.sender);
        yi13n.cookieProvider.requestCookies(yi13n);
        Object prefix = NetworkPayloadSender.prefix;
        // The payload sender takes its sampler and cookie provider from stateHolder, so both must
        // already be assigned.
        yi13n.eventState = new NetworkPayloadSender(threadPoolActor, context, yi13nImpl.eventConfig, yi13nImpl.cookieProvider);
        yi13nImpl.cookieProvider.requestCookies(yi13nImpl.eventState);
        NetworkPayloadSender eventState = yi13nImpl.eventState;
        PlaybackActor playbackActor = new PlaybackActor(threadPoolActor, false);
        // The retry count is reset before the first playback job is queued.
        playbackActor.retryCount = 0;
        playbackActor.submit(new androidx.appcompat.view.menu.f(playbackActor, eventState, context, actorProperties, 29));
        yi13n.sessionState = playbackActor;
        TransferManager transferManager = new TransferManager(threadPoolActor, actorProperties, context);
        // Uploads start with a limit of 10 concurrent and none active.
        transferManager.maxConcurrent = 10;
        transferManager.activeUploads = 0;
        transferManager.isUploading = false;
        transferManager.sampler = yi13nImpl.eventConfig;
        transferManager.networkCollector = yi13nImpl.settings;
        try {
            // maxFileCount is read from settings only when the key is present. A value that cannot
            // be parsed logs a warning and leaves the field as it was.
            if (actorProperties.containsKey("YI13NConfigOptionMaxFileCount")) {
                transferManager.maxFileCount = Integer.parseInt(transferManager.settings.get("YI13NConfigOptionMaxFileCount").toString());
            }
        } catch (Exception unused3) {
            BCookieUtils.logWarning("TransferManager", "Max file count value not passed in correctly");
        }
        // Any count at or below zero falls back to 1500. For example, "-5" parses but ends up as
        // 1500.
        if (transferManager.maxFileCount <= 0) {
            transferManager.maxFileCount = 1500;
        }
        yi13n.observer = transferManager;
        Uploader uploader = new Uploader(threadPoolActor, actorProperties, context);
        // The uploader starts ready but not running, with one attempt.
        uploader.isRunning = false;
        uploader.isReady = true;
        uploader.attempts = 1;
        uploader.sampler = yi13nImpl.eventConfig;
        uploader.cookieStore = yi13nImpl.cookieProvider;
        yi13n.callbackSettings = uploader;
        yi13nImpl.cookieProvider.requestCookies(yi13nImpl.callbackSettings);
        // The uploader and the transfer manager register with each other, and then the sampler
        // registers the transfer manager.
        yi13n.callbackSettings.notifyListener(yi13nImpl.observer);
        yi13n.observer.notifyListener(yi13nImpl.callbackSettings);
        yi13nImpl.eventConfig.notifyListener(yi13nImpl.observer);
        LogDirectActor logDirectActor = new LogDirectActor(threadPoolActor, false);
        // The sequence number starts at 1, and sampling starts off with a rate of 0, before
        // ConfigureTask is queued with the collectors it needs.
        logDirectActor.sequenceNo = 1L;
        logDirectActor.sampled = false;
        logDirectActor.sampleRate = 0;
        new HashMap<>();
        logDirectActor.submit(new ConfigureTask(logDirectActor, yi13nImpl.settings, yi13nImpl.cookieProvider, yi13nImpl.analytics, yi13nImpl.cache, yi13nImpl.eventConfig, properties));
        yi13nImpl.logDirect = logDirectActor;
        yi13nImpl.cookieProvider.requestCookies(logDirectActor);
        // This event carries the launch-level fields logged as "init".
        CleanEvent cleanEvent = new CleanEvent(15);
        cleanEvent.k2(Long.valueOf(this.initCount), "_yinitcnt");
        // A deferred queue holding anything other than this launch means earlier events were deferred.
        try {
            Set<String> stringSet = context.getApplicationContext().getSharedPreferences(Yi13nImpl.prefsName, Context.MODE_PRIVATE).getStringSet("I13NDEFERQUEUE", null);
            // For example, a queue holding only this launch's id does not mark the event, while
            // {older} or {thisLaunch, older} sets _deferred to 1.
            if (stringSet != null && !stringSet.isEmpty() && (stringSet.size() != 1 || !stringSet.contains(new Long(launchId).toString()))) {
                cleanEvent.k2(1, "_deferred");
                SharedPreferences.Editor editor = yi13nImpl.prefsEditor;
                try {
                    Set<String> deferQueue = context.getApplicationContext().getSharedPreferences(Yi13nImpl.prefsName, Context.MODE_PRIVATE).getStringSet("I13NDEFERQUEUE", null);
                    if (deferQueue != null && deferQueue.size() != 0) {
                        // The queue is then cut down to just this launch's id if that id is
                        // present, and removed otherwise. For example, {thisLaunch, older} becomes
                        // {thisLaunch}.
                        if (deferQueue.contains(String.valueOf(launchId))) {
                            HashSet<String> set = new HashSet<>();
                            set.add(String.valueOf(launchId));
                            editor.putStringSet("I13NDEFERQUEUE", set);
                        } else {
                            editor.remove("I13NDEFERQUEUE");
                        }
                        // apply() writes asynchronously. Any failure in this block is swallowed
                        // and does not stop the init event.
                        editor.apply();
                    }
                } catch (Exception unused4) {
                }
            }
        } catch (Exception unused5) {
        }
        // A non-empty audit log is attached as _memev. The device's audit preferences file, named
        // from deviceId plus "I13NEVENTAUDIT", is then cleared.
        if (!Utils.isNullOrEmpty(Yi13nImpl.getEventAuditLog(yi13nImpl))) {
            cleanEvent.k2(Yi13nImpl.getEventAuditLog(yi13nImpl), "_memev");
            StringBuilder builder = new StringBuilder();
            String auditPrefsName = builder.append(Yi13nImpl.deviceId).append("I13NEVENTAUDIT").toString();
            try {
                context.getApplicationContext().getSharedPreferences(auditPrefsName, Context.MODE_PRIVATE).edit().clear().apply();
            } catch (Exception unused6) {
            }
        }
        // Fixed tags mark this as an SDK-generated data-quality event, not a user-generated one.
        cleanEvent.k2("dataquality", "etrg");
        cleanEvent.k2(Boolean.FALSE, "usergenf");
        cleanEvent.k2("yi13n", "sdk_name");
        // The event is logged only after logDirect and the other actors have been created and
        // linked.
        yi13nImpl.logEvent("init", cleanEvent);
        yi13nImpl.executor = Executors.newSingleThreadScheduledExecutor();
        try {
            // If flushfreq is missing, properties.get returns null and toString throws; that case
            // and any non-numeric value both fall back to 27.
            flushFrequency = Integer.parseInt(properties.get("flushfreq").toString());
        } catch (Exception unused7) {
            flushFrequency = 27;
        }
        yi13nImpl.counter = flushFrequency;
        // The interval is clamped to between 20 and 45, so 10 becomes 20, 60 becomes 45 and 30
        // stays 30.
        if (flushFrequency < 20) {
            yi13nImpl.counter = 20;
        } else if (flushFrequency > 45) {
            yi13nImpl.counter = 45;
        }
        // The first flush runs after one interval and then repeats every interval, in seconds, on
        // the single scheduler thread.
        yi13nImpl.executor.scheduleAtFixedRate(new FlushTaskRunnable(yi13nImpl, 1), yi13nImpl.counter, yi13nImpl.counter, TimeUnit.SECONDS);
    }
}
