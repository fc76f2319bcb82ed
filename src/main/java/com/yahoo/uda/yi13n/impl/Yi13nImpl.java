/*
 * Tracker core: the constructor counts launches in shared preferences, creates the deferred queue
 * and queues an InitTask with the launch number. The logging calls stamp the time in seconds and
 * milliseconds and queue tasks on the deferred queue. That queue is held until resumeDeferredQueue
 * finds app, device, network and cookie data all loaded. A preferences set records the init time
 * of each instance that queued an event, and resuming clears the set. One static instance is kept;
 * LogDirectActor's fallback logs through it.
 */
package com.yahoo.uda.yi13n.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.actorkit.SerialActor;
import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.actorkit.ThreadPoolActor;
import com.yahoo.data.bcookieprovider.BCookieData;
import com.yahoo.data.bcookieprovider.BCookieUtils;
import com.yahoo.data.bcookieprovider.CookieEntry;
import com.yahoo.data.bcookieprovider.ResultCallback;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorJob;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask;
import com.yahoo.uda.yi13n.Bridge;
import com.yahoo.uda.yi13n.CleanEvent;
import com.yahoo.uda.yi13n.EventBase;
import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.internal.ActivityStateEvent;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.DeviceInfo;
import com.yahoo.uda.yi13n.internal.Event;
import com.yahoo.uda.yi13n.internal.EventListener;
import com.yahoo.uda.yi13n.internal.LocationData;
import com.yahoo.uda.yi13n.internal.NetworkData;
import com.yahoo.uda.yi13n.internal.Utils;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.FlushTaskRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Core YI13N implementation. Events are held in a deferred queue until initialization has completed.
 */
public final class Yi13nImpl extends ThreadBoundActor implements EventListener, ResultCallback, Bridge {

    public final Context appContext;

    /**
     * Null when the preferences file could not be opened; every write checks for this.
     */
    public final SharedPreferences.Editor prefsEditor;

    public static boolean enabled;

    /** The configured tracker, once the analytics start-up has made it. */
    public static Yi13nImpl instance;

    public ScheduledExecutorService executor;

    public int counter = 0;

    /**
     * Events queue here and run only after resumeDeferredQueue releases the queue.
     */
    public SerialActor deferredQueue;

    public BCookieData cookieStore;

    /**
     * Cleared only by resumeDeferredQueue, which makes a second resume a no-op.
     */
    public boolean deferred = true;

    public final Properties config;

    public long sequence = 1;

    public AppData analyticsSettings;

    public DeviceInfo cacheSettings;

    public LocationData stateSettings;

    public NetworkData listenerSettings;

    public ActivityStateEvent handlerSettings;

    public Uploader callbackSettings;

    public JSONObject metadata;

    /**
     * Identifies this instance: it is sent as "_yinit" and stored in the deferred queue id set.
     */
    public final long initTime;

    public final long appSpId;

    /**
     * logPageView and flushPending drop their calls while this is false; sendEvent does not check
     * it.
     */
    public boolean initialized = false;

    public boolean prodMode;

    public ArrayList queue2;

    /**
     * Holds the value of Utils.getAppPackageName and prefixes both preference file names; it is
     * static, so the latest instance's value wins.
     */
    public static String deviceId;

    public boolean flag = false;

    public static String prefsName = "";

    /**
     * Makes saveDeferredQueueId write at most once per instance, including when its read failed.
     */
    public boolean deferredSaved = false;

    private static final String DEFERREDQUEUEID = "I13NDEFERQUEUE";

    private static final String INITNUM = "I13NINITNUM";

    public ApplicationProvider actorHolder;

    public AppInfoModule analytics;
    public DeviceInfoModule cache;
    public TransferManager observer;
    public NetworkInfoCollector settings;
    public WebCookieSync sender;
    public LogDirectActor logDirect;
    public NetworkPayloadSender eventState;
    public PlaybackActor sessionState;
    public RandomSampler eventConfig;
    public LocationDataProvider handler;
    public BCookieProviderImpl cookieProvider;

    public Yi13nImpl(ThreadPoolActor uncaughtPolicy, Properties config, Application application) {
        super(uncaughtPolicy, false);
        appContext = application.getApplicationContext();
        deviceId = Utils.getAppPackageName(appContext);
        StringBuilder builder = new StringBuilder();
        builder.append(deviceId);
        builder.append("I13NINIT");
        prefsName = builder.toString();
        SharedPreferences.Editor editor = null;
        try {
            // Any exception leaves the editor null, which turns off every later preference write.
            editor = appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        } catch (Exception e) {
            // preferences unavailable, the editor stays null
        }
        prefsEditor = editor;
        long initNum = 1;
        try {
            SharedPreferences pref = appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // The stored count defaults to 1, and 1 is also used when the read fails.
            initNum = pref.getLong(INITNUM, 1);
        } catch (Exception e) {
            // falls back to 1
        }
        if (prefsEditor != null) {
            try {
                // Stores the next count: on first launch 1 is read, 2 is stored and InitTask gets
                // 1, so the next construction reads 2.
                prefsEditor.putLong(INITNUM, initNum + 1);
                prefsEditor.apply();
            } catch (Exception e) {
                // ignore write failures
            }
        }
        initTime = System.currentTimeMillis();
        if (metadata == null) {
            metadata = new JSONObject();
        }
        // Queued on this actor before the deferred queue exists, so it does not wait for
        // initialization.
        recordInit("_yinit", new Long(initTime).toString());
        this.config = config;
        if (deferredQueue == null) {
            deferredQueue = this.createSerialQueue();
            deferred = true;
        }
        // A missing or non-numeric "appspid" throws here, before InitTask is queued, so the
        // tracker is never built or started.
        appSpId = Long.parseLong(config.getProperty("appspid"));
        submit(new InitTask(this, this, uncaughtPolicy, config, application, initNum));
    }


    public void flushDeferredQueue() {
        if (deferredQueue == null) {
            BCookieUtils.logWarning("YI13NImpl", "DeferredQueue is nil. Please wait till YI13N has been initialized");
            return;
        }
        // Goes through the deferred queue like other events, so the flush cannot run before the
        // queue is resumed.
        deferredQueue.submit(new FlushTaskRunnable(this, 0));
    }

    /*
     * This is for internal event logging for init related events
     */
    public void recordInit(final String action, final String value) {
        submit(new ActorJob(this, 8, action, value));
    }

    /**
     * Logs an single event to YI13N
     *
     * @param eventName  Name used to identified this event
     * @param eventParam Optional parameters to log about this particular event
     */
    public void logEvent(final String eventName, final CleanEvent eventParam) {
        // The event name is passed as sendEvent's adspace argument, with no activity, links or
        // click object.
        sendEvent(null, Event.EventType.EVENT, appSpId, eventName, eventParam, null, null);
    }

    /**
     * Logs an single custom page view event to YI13N
     *
     * @param activity  Name used to identified this event
     * @param pageParam Optional page parameters.
     */
    public void logPageView(final String activity, final CleanEvent pageParam) {
        if (initialized) {
            if (deferredQueue == null) {
                BCookieUtils.logWarning("YI13NImpl", "DeferredQueue is nil. Please wait till YI13N has been initialized");
            }
            final long time = System.currentTimeMillis();
            // The time is split into whole seconds and leftover milliseconds: 12345678 ms gives
            // 12345 and 678.
            int seconds = (int) (time / 1000);
            int millis = (int) (time % 1000);
            deferredQueue.submit(new com.facebook.fresco.animation.bitmap.preparation.PageViewTask(this, activity, pageParam, seconds, millis));
        }
    }

    public void flushPending() {
        if (initialized) {
            if (deferredQueue == null) {
                BCookieUtils.logWarning("YI13NImpl", "DeferredQueue is nil. Please wait till YI13N has been initialized");
            }
            final long time = System.currentTimeMillis();
            int seconds = (int) (time / 1000);
            int millis = (int) (time % 1000);
            // Same gating and timestamp as logPageView, but it queues a MetricsDispatchTask.
            deferredQueue.submit(new MetricsDispatchTask(this, seconds, millis));
        }
    }

    public void sendEvent(final String activity, final Event.EventType eventType, final long id, final String adspace,
                          final CleanEvent params, final LinkViews clickedViews, final EventBase clickObj) {
        // Records this instance in preferences before queueing, so a queued event is known even if
        // the queue never resumes.
        saveDeferredQueueId();
        if (deferredQueue == null) {
            BCookieUtils.logWarning("YI13NImpl", "DeferredQueue is nil. Please wait till YI13N has been initialized");
            return;
        }

        final long time = System.currentTimeMillis();
        int seconds = (int) (time / 1000);
        int millis = (int) (time % 1000);
        // The time is taken when the call is made, not when the queued task runs.
        deferredQueue.submit(new LifecycleEventTask(this, eventType, id, activity, adspace, params, clickedViews, clickObj, seconds, millis));
    }

    public void saveDeferredQueueId() {
        // Stores this instance's init time in the string set under DEFERREDQUEUEID, merged with
        // any ids already there: with {"100"} stored and initTime 200, the new set is {"100",
        // "200"}.
        if (deferredSaved != true) {
            //save queue id in sharedpref for first event
            Set<String> idSet = null;
            try {
                SharedPreferences pref = appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                idSet = pref.getStringSet(DEFERREDQUEUEID, null);
            } catch (Exception e) {
                // stored ids could not be read, nothing is written
                deferredSaved = true;
                return;
            }
            if (prefsEditor != null) {
                try {
                    if (idSet == null || idSet.size() == 0) {
                        HashSet<String> s = new HashSet<String>();
                        s.add(String.valueOf(initTime));
                        prefsEditor.putStringSet(DEFERREDQUEUEID, s);
                    } else {
                        // A new set is built because Android forbids modifying the set that
                        // getStringSet returns.
                        HashSet<String> s = new HashSet<String>();
                        s.add(String.valueOf(initTime));
                        s.addAll(idSet);
                        prefsEditor.putStringSet(DEFERREDQUEUEID, s);
                    }
                    prefsEditor.apply();
                } catch (Exception e) {
                    // ignore write failures
                }
            }
            // Also set when the editor is null, so the read is not repeated on later events.
            deferredSaved = true;
        }
    }

    @Override
    public void onEvent(ContextualActor actor, EventData event) {
        // The event is handled on this actor's own queue as an ActorJob with code 10.
        submit(new ActorJob(this, 10, actor, event));
    }

    public static void resumeDeferredQueue(Yi13nImpl inst) {
        // If no longer deferred, the queue has already been resumed
        if (inst.deferred && inst.analyticsSettings != null && inst.cacheSettings != null
                && inst.listenerSettings != null && inst.cookieStore != null) {
            BCookieUtils.logDebug("YI13NImpl", "Deferred queue has been resumed");
            // Cleared before the release, so a later call finds deferred false and returns without
            // releasing twice.
            inst.deferred = false;
            // Begin flushing of the queue
            inst.deferredQueue.releaseSlot();

            if (inst.prefsEditor != null) {
                try {
                    // Removes the whole id set, including ids left by earlier instances.
                    inst.prefsEditor.remove(DEFERREDQUEUEID);
                    inst.prefsEditor.apply();
                } catch (Exception e) {
                    // ignore write failures
                }
            }
        }
    }

    /**
     * Makes the tracker from the app's settings once ("appspid" is required), on its own actor
     * pool, and keeps it as the instance that getInstance returns.
     */
    public static synchronized Yi13nImpl getConfiguredDefault(Application application, Properties config) {
        // A later call returns the existing tracker and ignores its arguments, even a different
        // config.
        if (instance == null) {
            instance = new Yi13nImpl(new ThreadPoolActor(), config, application);
        }
        return instance;
    }

    public static Yi13nImpl getInstance() {
        Yi13nImpl ins = null;
        try {
            if (Yi13nImpl.instance != null) {
                ins = Yi13nImpl.instance;
            } else {
                // Thrown only to reach the catch below, so the caller gets null and a warning
                // instead of an exception.
                throw new Exception("Please use getConfiguredDefault to initialize YI13N first");
            }
        } catch (Exception e) {
            BCookieUtils.logWarning("YI13NImpl", "Not able to get YI13N instance");
        }
        return ins;
    }

    @Override
    public final void deliver(CookieEntry cookieAccess, BCookieData cookieRetrieved) {
        // Hands the cookie result to this actor's queue as an ActorTask with code 29.
        submit(new ActorTask(29, this, cookieRetrieved));
    }

    /**
     * Lists the keys stored in the audit preferences file, named from deviceId plus
     * "I13NEVENTAUDIT", as Arrays.toString text such as "[a, b]". It returns null when the file
     * has no keys or cannot be read.
     */
    public static String getEventAuditLog(Yi13nImpl impl) {
        StringBuilder builder = new StringBuilder();
        builder.append(deviceId);
        builder.append("I13NEVENTAUDIT");
        String prefsName = builder.toString();
        String keysSet = null;
        try {
            Set<String> sets = impl.appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll().keySet();
            if (sets != null && sets.size() != 0) {
                Object[] objArray = sets.toArray();
                keysSet = Arrays.toString(objArray);
            }
        } catch (Exception e) {
            // no audit log available
        }
        return keysSet;
    }
}
