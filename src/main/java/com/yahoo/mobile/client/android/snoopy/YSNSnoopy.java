package com.yahoo.mobile.client.android.snoopy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import com.flurry.android.Consent;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.flurry.android.FlurryModule;
import com.yahoo.b.a.b_2;
import com.yahoo.f.a.a_2;
import com.yahoo.f.a.c_2;
import com.yahoo.f.a.e_2;
import com.yahoo.mobile.client.android.snoopy.logger.YSNLogger;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.mobile.client.android.snoopy.util.TypeSafeMap;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Singleton class to initiate Snoopy and send an event or click to YI13N/Flurry<br>
 * start has to be called on the main thread
 */
@Deprecated
public class YSNSnoopy extends Observable implements YSNSnoopyFlurryCompatibilityAdditions,
        YSNSnoopyYI13NCompatibilityAdditions {

    private static final String TAG = "$NPY";

    private final static int YSN_DEFAULT_REASON_CODE = 0;

    private static final int YSN_NO_REASON_CODE = 0;

    protected static final int YSN_ALWAYS_FLURRY_REASON_CODE = 1;

    private static final String APP_LIFECYCLE_EVENT_PREFIX = "app_";

    private static final String APP_FLAVOR_KEY = "flavor";

    public static final String YSN_BCOOKIE = "bcookie";
    public static final String YSN_ADS_OPTOUT = "adoptout";
    public static final String YSN_AOCOOKIE = "aocookie";

    /**
     * Keys of the options passed to {@link #start}.
     */
    public interface OPTIONS_KEY {

        TypeSafeMap.Key<Application> APPLICATION = TypeSafeMap.Key.with("application");
        TypeSafeMap.Key<Long> SPACE_ID = TypeSafeMap.Key.with("spaceid");
        TypeSafeMap.Key<String> FLURRY_KEY = TypeSafeMap.Key.with("flurrykey");
        TypeSafeMap.Key<String> APP_VERSION = TypeSafeMap.Key.with("appversion");
        TypeSafeMap.Key<YSNEnvironment> ENVIRONMENT = TypeSafeMap.Key.with("environment");
        TypeSafeMap.Key<YSNFlavor> FLAVOR = TypeSafeMap.Key.with("flavor");
        TypeSafeMap.Key<Boolean> ENABLE_LOCATION = TypeSafeMap.Key.with("location");
        TypeSafeMap.Key<Boolean> OPTOUT_TARGETING = TypeSafeMap.Key.with("optOutTargeting");
        TypeSafeMap.Key<YSNLogLevel> LOG_LEVEL = TypeSafeMap.Key.with("loglevel");
        TypeSafeMap.Key<Boolean> ENABLE_FLURRY_PULSE = TypeSafeMap.Key.with("flurryPulse");
        TypeSafeMap.Key<Boolean> DELAY_FLUSH = TypeSafeMap.Key.with("delayFlush");
        TypeSafeMap.Key<List<FlurryModule>> FLURRY_MODULES = TypeSafeMap.Key.with("flurryModules");
        TypeSafeMap.Key<Boolean> FLURRY_INCLUDE_BACKGROUND_SESSIONS_AS_DAUS = TypeSafeMap.Key.with("includeBgSessionsAsDAUs");
        TypeSafeMap.Key<Consent> FLURRY_CONSENT = TypeSafeMap.Key.with("consent");
        TypeSafeMap.Key<Boolean> FLURRY_LOG_LIFECYCLE_EVENTS = TypeSafeMap.Key.with("logLifeCycleEvents");

    }

    /**
     * Reason codes are bit masks matched against the reason codes accepted by each store.
     */
    public interface YSNReasonCode {

        public final static int ALWAYS_YI13N = 2;

        @Deprecated
        public final static int ALWAYS_FLURRY = 3;

        /**
         * Reason codes are bit masks: 3 sets bits 1 and 2, so USER_ANALYTICS reaches stores that
         * accept either bit, while 2 reaches only stores accepting bit 2. TELEMETRY (8) matches
         * only a store whose mask has bit 8.
         */
        public final static int USER_ANALYTICS = 3;
        public final static int PERSONALIZATION = 2;
        public final static int PUSH_NOTIFICATION = 2;

        public final static int TELEMETRY = 8;

    }

    public enum YSNTelemetryEventType {
        YSNTelemetryEventTypeTimeable(1),
        YSNTelemetryEventTypeNetworkComm(2),
        YSNTelemetryEventTypeParse(3),
        YSNTelemetryEventTypeViewRender(4),
        YSNTelemetryEventTypeImageDownload(5);

        protected final int val;

        private YSNTelemetryEventType(int val) {
            this.val = val;
        }

        public final int getVal() {
            return val;
        }

        /**
         * Values outside 1 to 5 map to ImageDownload, the same as 5.
         */
        public static YSNTelemetryEventType typeForVal(int i) {
            switch (i) {
                case 1:
                    return YSNTelemetryEventType.YSNTelemetryEventTypeTimeable;
                case 2:
                    return YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm;
                case 3:
                    return YSNTelemetryEventType.YSNTelemetryEventTypeParse;
                case 4:
                    return YSNTelemetryEventType.YSNTelemetryEventTypeViewRender;
                case 5:
                    return YSNTelemetryEventType.YSNTelemetryEventTypeImageDownload;
                default:
                    return YSNTelemetryEventType.YSNTelemetryEventTypeImageDownload;
            }
        }

    }

    /**
     * This will decide which environment should be used to send the Snoopy requests<br/>
     */
    public enum YSNEnvironment {

        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod");

        private String name = "";

        YSNEnvironment(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {

            return name;

        }
    }

    public enum YSNFlavor {

        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod");

        private String name = "";

        YSNFlavor(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {

            return name;

        }
    }

    /**
     * This will decide which level of logging has to be enabled<br/>
     * <ul>
     * <li>For no logs : YSNLogLevel.YSNLogLevelNone</li>
     * <li>For basic logs : YSNLogLevel.YSNLogLevelBasic</li>
     * <li>For full logs : YSNLogLevel.YSNLogLevelVerbose</li>
     * </ul>
     */
    public enum YSNLogLevel {
        YSNLogLevelNone(
                0),
        YSNLogLevelBasic(
                1),
        YSNLogLevelVerbose(
                2);

        private Integer val;

        private YSNLogLevel(int initVal) {
            val = initVal;
        }

        public final int getVal() {
            return val;
        }
    }

    public enum YSNEventType {
        STANDARD,
        SCREENVIEW,
        LIFECYCLE,
        TIMED_START,
        TIMED_END,
        NOTIFICATION
    }

    /**
     * This will define the trigger which caused this user action<br/>
     */
    public enum YSNEventTrigger {
        LIFECYCLE("lifecycle"),
        SCROLL("scroll"),
        SWIPE("swipe"),
        ZOOM("zoom"),
        ROTATE_SCREEN("rotate_screen"),
        TAP("tap"),
        SCREEN_VIEW("screenview"),
        NOTIFICATION("notification"),
        UNCATEGORIZED("uncategorized");

        public final String trigger;

        private YSNEventTrigger(String trigger) {
            this.trigger = trigger;
        }

        @Override
        public final String toString() {

            return trigger;

        }
    }

    private static volatile YSNSnoopy instance = null;

    public static class YSNTypeSafeMap extends TypeSafeMap {
        private YSNTypeSafeMap() {

        }

        public static YSNTypeSafeMap with(Application application, String flurryKey, long spaceId) {
            YSNTypeSafeMap map = new YSNTypeSafeMap();
            map.put(YSNSnoopy.OPTIONS_KEY.APPLICATION, application);
            map.put(YSNSnoopy.OPTIONS_KEY.FLURRY_KEY, flurryKey);
            map.put(YSNSnoopy.OPTIONS_KEY.SPACE_ID, YSNTypeSafeMap.validateSpaceId(spaceId));
            map.put(YSNSnoopy.OPTIONS_KEY.ENVIRONMENT, YSNEnvironment.PRODUCTION);
            map.put(YSNSnoopy.OPTIONS_KEY.FLAVOR, YSNFlavor.PRODUCTION);
            map.put(YSNSnoopy.OPTIONS_KEY.ENABLE_LOCATION, false);
            map.put(YSNSnoopy.OPTIONS_KEY.OPTOUT_TARGETING, false);
            map.put(YSNSnoopy.OPTIONS_KEY.LOG_LEVEL, YSNLogLevel.YSNLogLevelNone);
            map.put(YSNSnoopy.OPTIONS_KEY.ENABLE_FLURRY_PULSE, false);
            map.put(YSNSnoopy.OPTIONS_KEY.DELAY_FLUSH, false);
            map.put(YSNSnoopy.OPTIONS_KEY.FLURRY_INCLUDE_BACKGROUND_SESSIONS_AS_DAUS, false);
            map.put(YSNSnoopy.OPTIONS_KEY.FLURRY_LOG_LIFECYCLE_EVENTS, false);
            return map;
        }

        @Override
        public <T> T put(Key<T> key, T value) {
            // Null values are refused, so every key put through with() always has a value when
            // start reads it. APP_VERSION, FLURRY_MODULES and FLURRY_CONSENT are not put by
            // with(), so they can come back null.
            if (value == null) {
                throw new NullPointerException(String.format("%s cannot be null", key.value));
            }
            return super.put(key, value);
        }

        private static long validateSpaceId(long spaceId) {
            // Only negative values are refused. A space id of 0 is accepted, despite the message.
            if (spaceId < 0) {
                throw new IllegalArgumentException(
                        "SpaceId should be a non-zero positive number!");
            }
            return spaceId;
        }
    }

    /**
     * Stores the events are forwarded to (YI13N and Flurry).
     */
    private List<YSNEventStore> mStores;

    protected YSNEnvironment mEnvironment;

    protected YSNFlavor mFlavor;

    private AtomicLong mSeqId;

    /**
     * Flag determines if the start method is called.
     */
    private volatile boolean mStartCalled = false;

    private boolean mLocationTrackingEnabled = false;

    private boolean mOptOutTargeting = false;

    private YSNLogLevel mLogLevel = YSNLogLevel.YSNLogLevelNone;

    private boolean mDelayFlush = false;

    private boolean mPulseEnabled = false;

    private boolean mIncludeBackgroundSessionsAsDAUs = false;

    private List<FlurryModule> mFlurryModules;

    private YSNAppLifecycleEventGenerator mLifecycleEventGenerator;

    private long mApplicationSpaceId = 0;

    // Custom Parameters stored by partners.
    private Map<String, Integer> mGlobalParamInt;
    private Map<String, String> mGlobalParamString;

    private long mFirstVisitTimestamp;

    private Consent mConsent;

    private static final Object ysnLock = new Object();

    /**
     * Initializes the sequence id counter and the pending global parameters.
     */
    private YSNSnoopy() {

        mSeqId = new AtomicLong(0);
        mGlobalParamInt = new ConcurrentHashMap<>();
        mGlobalParamString = new ConcurrentHashMap<>();
    }

    /**
     * Returns a shared snoopy instance
     */
    public static YSNSnoopy getInstance() {
        // Double-checked locking. It relies on instance being volatile so that other threads never
        // see a partly built object.
        if (instance == null) {
            synchronized (ysnLock) {
                if (instance == null) {
                    instance = new YSNSnoopy();
                }
            }
        }
        return instance;
    }

    /**
     * <p>
     * Start method which should be called to construct this YSNSnoopy instance, usually in the
     * onCreate method of the {@link Application} subclass.
     * </p>
     * <p>
     * start must be invoked on the Main thread.
     * </p>
     * <p>
     * YSNTypeSafeMap should be constructed using {@link YSNTypeSafeMap#with} and further
     * configured with <code>put</code> for the different keys in {@link OPTIONS_KEY}<br/>
     * <code>YSNTypeSafeMap</code> does not allow <code>null</code> values as <code>put</code>
     * parameter
     * </p>
     */
    public synchronized void start(YSNTypeSafeMap config) throws ClassCastException {
        // A second call returns at once, so settings passed on a later call are ignored.
        if (mStartCalled) {
            return;
        }

        if (config == null) {
            throw new IllegalArgumentException("$NPY started with invalid parameters");
        }

        Application app = config.get(OPTIONS_KEY.APPLICATION);

        mApplicationSpaceId = config.get(OPTIONS_KEY.SPACE_ID);

        String flurryKey = config.get(OPTIONS_KEY.FLURRY_KEY);
        String appVersion = config.get(OPTIONS_KEY.APP_VERSION);
        mEnvironment = config.get(OPTIONS_KEY.ENVIRONMENT);
        mFlavor = config.get(OPTIONS_KEY.FLAVOR);
        mLocationTrackingEnabled = config.get(OPTIONS_KEY.ENABLE_LOCATION);
        mOptOutTargeting = mOptOutTargeting || config.get(OPTIONS_KEY.OPTOUT_TARGETING);
        mLogLevel = config.get(OPTIONS_KEY.LOG_LEVEL);
        mDelayFlush = config.get(OPTIONS_KEY.DELAY_FLUSH);
        mPulseEnabled = config.get(OPTIONS_KEY.ENABLE_FLURRY_PULSE);
        mFlurryModules = config.get(OPTIONS_KEY.FLURRY_MODULES);
        mIncludeBackgroundSessionsAsDAUs = config.get(OPTIONS_KEY.FLURRY_INCLUDE_BACKGROUND_SESSIONS_AS_DAUS);
        mConsent = config.get(OPTIONS_KEY.FLURRY_CONSENT);
        // The store list is replaced on entry, before the thread check. If start is called off the
        // main thread, the list stays empty.
        mStores = new ArrayList<>();

        Context appContext = app.getApplicationContext();
        Properties properties = new Properties();
        // An opt-out set through setOptOutTargeting before start is kept, even if the config
        // value is false.
        properties.put("ConfigOptionTargetingOptOut", mOptOutTargeting);

        // initialize the YIDCookie
        YIDCookie.fetchCookieData(b_2.a(appContext, properties), null);

        // Off the main thread, start only logs the exception: no stores are added and mStartCalled
        // stays false, so every later log call is dropped. A later call to start on the main
        // thread can still finish setup, because the guard above checks mStartCalled alone.
        if (!isMainThread()) {

            SnoopyUtils
                    .logException(new IllegalStateException("Start method not called on Main thread!"),
                            mEnvironment);

        } else {

            this.addObserver(YSNEventFactory.getInstance());
            /*
             * NOTE: the YI13N store is added first, followed by the Flurry store.
             */
            // Logging event in YI13N
            YSNEventStore store = new YSNYI13NForwardingStore(app, appContext, mApplicationSpaceId, mEnvironment,
                    mLocationTrackingEnabled, mLogLevel, mDelayFlush);
            store.setGlobalParameter(APP_FLAVOR_KEY, mFlavor.toString());
            mStores.add(store);

            // Logging event in Flurry
            store = new YSNFlurryForwardingStore(appContext,
                    flurryKey, mLogLevel, mEnvironment, mPulseEnabled, appVersion, mFlurryModules,
                    mLocationTrackingEnabled, mIncludeBackgroundSessionsAsDAUs, mConsent);
            mStores.add(store);

            // Initialization of various components with environment
            new YSNSnoopyEnvironment(appContext, mStores, mEnvironment,
                    mLogLevel, flurryKey);

            // The flag is set before global parameters are applied and the lifecycle generator is
            // built, because both of those steps and the referrer lookup below go through
            // hasSnoopyStarted and would otherwise be rejected.
            mStartCalled = true;

            // Apply System Global Parameters.
            applyGlobalParametersToStore();

            mLifecycleEventGenerator = new YSNAppLifecycleEventGenerator(mStores, appContext, mLogLevel);

            app.registerActivityLifecycleCallbacks(mLifecycleEventGenerator.getActivityLifecycleCallback());

            // Handles the case when App is installed and launched for the very first time
            mLifecycleEventGenerator.handleApplicationStarted();

            Log.b(TAG, "Start method of $NPY called");

            SharedPreferences partnerPrefs = appContext.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);
            // Returning here skips the referrer and the debug bcookie event below.
            if (partnerPrefs == null) {
                return;
            }

            String referrer = partnerPrefs.getString("INSTALL_REFERRER", null);
            if (referrer != null) {
                YSNSnoopy.getInstance().setGlobalParameter("referrer", referrer);
            }

            // The bcookie event is sent only in the development environment with logging at Basic
            // or above. The null branch still puts the key, so the event always carries a bcookie
            // entry.
            if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                if (mEnvironment == YSNSnoopy.YSNEnvironment.DEVELOPMENT) {
                    YIDCookie.getBcookie(new YIDCookie.YSNSnoopyGetCookieCallBack() {
                        @Override
                        public void onCompleted(String bcookie, YSNSnoopyError error) {
                            Map<String, Object> pageParams = new HashMap<String, Object>();
                            if (bcookie != null) {
                                pageParams.put(YSNSnoopy.YSN_BCOOKIE, bcookie);
                            } else {
                                pageParams.put(YSNSnoopy.YSN_BCOOKIE, null);
                            }

                            YSNSnoopy.getInstance().logEvent(YSN_BCOOKIE, false, pageParams, YSNReasonCode.USER_ANALYTICS);
                        }
                    });
                }
            }
        }
    }

    /*
     * Returns the first event's timestamp registered for the lifetime of the app.
     */
    public long getFirstVisitTimestamp() {
        // Return commonly cached value if present.
        if (mFirstVisitTimestamp != 0) {
            return mFirstVisitTimestamp;
        }

        // Get the timestamp, if not cached in mFirstVisitTimestamp
        if (mLifecycleEventGenerator != null) {
            mFirstVisitTimestamp = mLifecycleEventGenerator.getFirstVisitTimestamp();
        }

        return mFirstVisitTimestamp;
    }

    /**
     * Please do not use this method directly - prefer using the shim methods below.
     *
     * @hide
     */
    public void logEventTrigger(String eventName, YSNEventType eventType, long spaceID,
            boolean isPrivate, Map<String, Object> pageParams, List<Map<String, String>> clickParams,
            int reasonCode, String yi13nConfigId, YSNEventTrigger trigger) {
        logEventTrigger(eventName, eventType, spaceID, isPrivate, pageParams, clickParams, reasonCode,
                yi13nConfigId, trigger, null);
    }

    /**
     * Please do not use this method directly - prefer using the shim methods below.
     *
     * @hide
     */
    public void logEventTrigger(String eventName, YSNEventType eventType, long spaceID,
            boolean isPrivate, Map<String, Object> pageParams, List<Map<String, String>> clickParams,
            int reasonCode, String yi13nConfigId, YSNEventTrigger trigger, List<String> tags) {

        switch (eventType) {
            case TIMED_START:
                logEvent(eventName, spaceID, isPrivate, pageParams, reasonCode, true, yi13nConfigId,
                        trigger, tags);
                break;
            case TIMED_END:
                endTimedEvent(eventName, isPrivate, pageParams, reasonCode, yi13nConfigId, trigger, tags);
                break;
            case NOTIFICATION:
                // A NOTIFICATION event with no specific trigger is recorded as triggered by a
                // notification.
                logEvent(eventName, spaceID, eventType, isPrivate, pageParams, clickParams, reasonCode,
                        yi13nConfigId,
                        trigger == YSNEventTrigger.UNCATEGORIZED ? YSNEventTrigger.NOTIFICATION : trigger,
                        tags);
                break;

            // Lifecycle events are dropped on purpose, because only the lifecycle generator
            // produces them.
            case LIFECYCLE:
                break;
            case SCREENVIEW:
            default:
                logEvent(eventName, spaceID, eventType, isPrivate, pageParams, clickParams, reasonCode,
                        yi13nConfigId, trigger, tags);
                break;
        }
    }

    /**
     * Log various System Events according to YSNEventType during application's lifecycle<br/>
     * These events are Screenview, Notifications etc which are defined by constants in YSNEventType
     */
    private void logEvent(String eventName, long spaceId, YSNEventType eventType, boolean isPrivate,
            Map<String, Object> params, List<Map<String, String>> clickInfo, int reasonCode,
            String yi13nConfigId) {
        logEvent(eventName, spaceId, eventType,
                isPrivate,
                params,
                clickInfo,
                reasonCode, yi13nConfigId, eventType == YSNEventType.NOTIFICATION ? YSNEventTrigger.
                        NOTIFICATION : YSNEventTrigger.UNCATEGORIZED, null);
    }

    private void logEvent(String eventName, long spaceId, YSNEventType eventType, boolean isPrivate,
            Map<String, Object> params, List<Map<String, String>> clickInfo, int reasonCode,
            String yi13nConfigId, YSNEventTrigger trigger, List<String> tags) {

        // return if name is null
        if (eventName == null) {
            return;
        }

        if (!hasSnoopyStarted()) {
            return;
        }

        // Names starting with "app_" are kept for lifecycle events the library generates itself,
        // so they are refused for callers.
        if (eventName.startsWith(APP_LIFECYCLE_EVENT_PREFIX)) {
            Log.d(TAG, "The event " + eventName
                    +
                    " cannot be logged. Please remove the prefix 'app_' from your event name."
                    + " All event names starting with 'app_' are reserved for"
                    + " system and lifecycle events.");
            return;
        }

        Map<String, Object> pageParams;

        if (params == null) {
            pageParams = new HashMap<String, Object>();
        } else {
            // The copy keeps later changes to the caller's map out of the event. It is shallow, so
            // mutable values inside the map are still shared.
            pageParams = shallowCopy(params);
        }

        // Each event takes the next number from one counter shared by every log path. The counter
        // starts at 0 and keeps increasing for the life of the process.
        long seqId = getSequenceId();

        // NOTE: mLifecycleEventGenerator may not be initialised at this point of time.
        String containerType = YSNContainer.ContainerType.APP.toString();
        String containerState = YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString();

        if (mLifecycleEventGenerator != null) {
            containerType = mLifecycleEventGenerator.getContainerType();
            containerState = mLifecycleEventGenerator.getContainerState();
        }

        // Notifications always use the notification container type, whatever the lifecycle state
        // is.
        if (eventType == YSNEventType.NOTIFICATION) {
            containerType = YSNContainer.ContainerType.NOTIFICATION.toString();
        }

        // A reason code of 0 would match no store under the bitwise test below, so it is replaced
        // by PERSONALIZATION (2) here. The timed start and end paths do no such replacement, so a
        // 0 there reaches no store.
        if (reasonCode == YSN_NO_REASON_CODE) {
            reasonCode = YSNReasonCode.PERSONALIZATION;
        }

        YSNEvent ysnEvent = YSNEventFactory.getInstance().generateEvent(eventType, eventName, spaceId,
                pageParams, clickInfo, isPrivate, containerType, containerState, yi13nConfigId, seqId,
                trigger, tags);

        /*
         * Check if the store has to log this event or not
         */
        for (YSNEventStore ysnEventStore : mStores) {
            // A store takes the event only when its accepted reason mask shares a bit with the
            // reason code; USER_ANALYTICS (3) reaches a store accepting 1 or 2, while
            // PERSONALIZATION (2) skips a store accepting only 1.
            if ((ysnEventStore.getValidReasonCodeForStore() & reasonCode) != 0) {
                ysnEventStore.store(ysnEvent);
                // notify observers only for events stored in YI13N
                if (ysnEventStore instanceof YSNYI13NForwardingStore) {
                    // Observers are told only once per event, from the YI13N store, and
                    // notifyEventObservers passes on screen views alone, so a Flurry-only screen
                    // view notifies nobody.
                    notifyEventObservers(ysnEvent);
                }
            }
        }
    }

    long getSequenceId() {
        return mSeqId.getAndIncrement();
    }

    private void logEvent(String eventName, long spaceId, YSNEventType eventType, boolean isPrivate,
            Map<String, Object> params, List<Map<String, String>> clickInfo, int reasonCode) {
        logEvent(eventName, spaceId, eventType, isPrivate, params, clickInfo, reasonCode, null);
    }

    /**
     * Logs a standard event without parameters.<br/>
     * Does not log any event in case the eventName is <code>null</code>
     *
     * @param eventName  Name of Page or event firing the event
     * @param isPrivate  Signals if the event should be reported only to private Flurry keys
     * @param reasonCode Signals which store the event should be sent to. Use one of the
     *                   pre-defined reasons in YSNSnoopy.YSNReasonCode
     */
    public void logEvent(String eventName, boolean isPrivate, int reasonCode) {
        logEvent(eventName, isPrivate, null, reasonCode);
    }

    /**
     * Logs a standard event with page parameters.<br/>
     * Does not log any event in case the eventName is <code>null</code>
     *
     * @param eventName  Name of Page or event firing the event
     * @param isPrivate  Signals if the event should be reported only to private Flurry keys
     * @param params     Page parameters of the event
     * @param reasonCode Signals which store the event should be sent to. Use one of the
     *                   pre-defined reasons in YSNSnoopy.YSNReasonCode
     */
    public void logEvent(String eventName, boolean isPrivate, Map<String, Object> params,
            int reasonCode) {

        logEvent(eventName, 0, isPrivate, params, reasonCode);
    }

    /**
     * Logs a event typically to be used when events are triggered from a push notification to the
     * application.
     *
     * @param notificationName Name of notification triggering the event
     * @param apsPayload       payload of the push notification
     * @param reasonCode       Signals which store the event should be sent to. Use one
     *                         of the pre-defined reasons in YSNSnoopy.YSNReasonCode
     */
    public void logNotificationEvent(String notificationName, Map<String, Object> apsPayload,
            int reasonCode) {
        logEvent(notificationName, 0, YSNEventType.NOTIFICATION, false, apsPayload, null,
                reasonCode);
    }

    /**
     * Logs the event directly to Flurry.
     *
     * @param eventName Name of Page or event firing the event
     * @param params    parameters of the event
     * @param isPrivate passed to Flurry as the timed flag
     */
    public FlurryEventRecordStatus logEvent(String eventName, Map<String, String> params,
            boolean isPrivate) {
        return FlurryAgent.logEvent(eventName, params, isPrivate);
    }

    /**
     * Starts a timed event.<br/>
     * Does not log any event in case the eventName is <code>null</code>
     *
     * @param eventName
     * @param isPrivate
     * @param params
     * @param reasonCode
     * @param sendToServer
     */
    public void logEvent(String eventName, boolean isPrivate, Map<String, Object> params,
            int reasonCode, boolean sendToServer) {

        logEvent(eventName, 0, isPrivate, params, reasonCode, sendToServer);
    }

    /**
     * Starts a timed event.<br/>
     * Does not log any event in case the eventName is <code>null</code>
     *
     * @param eventName
     * @param isPrivate
     * @param params
     * @param reasonCode
     * @param sendToServer
     * @param yi13nConfId  yi13n conf id
     */
    public void logEvent(String eventName, boolean isPrivate, Map<String, Object> params,
            int reasonCode, boolean sendToServer, String yi13nConfId) {

        logEvent(eventName, 0, isPrivate, params, reasonCode, sendToServer, yi13nConfId);
    }

    /**
     * Starts a timed event.<br/>
     * Does not log any event in case the eventName is <code>null</code>
     *
     * @param eventName
     * @param spaceId
     * @param isPrivate
     * @param params
     * @param reasonCode
     * @param sendToServer
     */
    public void logEvent(String eventName, long spaceId, boolean isPrivate,
            Map<String, Object> params, int reasonCode, boolean sendToServer) {

        logEvent(eventName, spaceId, isPrivate, params, reasonCode, sendToServer, null);
    }

    /**
     * Starts a timed event.<br/>
     * Does not log any event in case the eventName is <code>null</code>
     *
     * @param eventName
     * @param spaceId
     * @param isPrivate
     * @param params
     * @param reasonCode
     * @param sendToServer
     * @param yi13nConfId  yi13n conf id
     */
    public void logEvent(String eventName, long spaceId, boolean isPrivate,
            Map<String, Object> params, int reasonCode, boolean sendToServer, String yi13nConfId) {

        // sendToServer is ignored: the value passed on is always true.
        logEvent(eventName, spaceId, isPrivate, params, reasonCode, true, yi13nConfId,
                YSNEventTrigger.UNCATEGORIZED, null);
    }

    private void logEvent(String eventName, long spaceId, boolean isPrivate,
            Map<String, Object> params, int reasonCode, boolean sendToServer, String yi13nConfId,
            YSNEventTrigger trigger, List<String> tags) {

        // return if name is null
        if (eventName == null) {
            return;
        }

        if (!hasSnoopyStarted()) {
            return;
        }


        if (eventName.startsWith(APP_LIFECYCLE_EVENT_PREFIX)) {
            Log.d(TAG, "Not log event name which starts with " + APP_LIFECYCLE_EVENT_PREFIX);
            return;
        }

        Map<String, Object> pageParams;

        if (params == null) {
            pageParams = new HashMap<String, Object>();
        } else {
            pageParams = shallowCopy(params);
        }

        long seqId = getSequenceId();

        // NOTE: mLifecycleEventGenerator may not be initialised at this point of time.
        String containerType = YSNContainer.ContainerType.APP.toString();
        String containerState = YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString();

        if (mLifecycleEventGenerator != null) {
            containerType = mLifecycleEventGenerator.getContainerType();
            containerState = mLifecycleEventGenerator.getContainerState();
        }

        // The start event is marked private whatever isPrivate says, and it starts timing before
        // it is handed to the stores.
        final YSNTimedEvent ysnEvent = new YSNTimedEvent(YSNEventType.TIMED_START, eventName, spaceId,
                pageParams, true, containerType, containerState, yi13nConfId, seqId, trigger, tags);
        ysnEvent.start();

        /*
         * Check if the store has to log this event or not
         */
        for (YSNEventStore ysnEventStore : mStores) {
            // Timed events do not notify observers.
            if ((ysnEventStore.getValidReasonCodeForStore() & reasonCode) != 0) {
                ysnEventStore.store(ysnEvent);
            }
        }

    }

    /**
     * <p>
     * Ends an existing timed event specified by name.
     * </p>
     *
     * @param eventName  name of the event to end measurement for
     * @param reasonCode the reason for logging the event
     */
    public void endTimedEvent(String eventName, int reasonCode) {
        endTimedEvent(eventName, true, null, reasonCode);
    }

    /**
     * <p>
     * Ends an existing timed event specified by name.
     * </p>
     *
     * @param eventName   name of the event to end measurement for
     * @param reasonCode  the reason for logging the event
     * @param yi13nConfId yi13n conf id
     */
    public void endTimedEvent(String eventName, int reasonCode, String yi13nConfId) {
        endTimedEvent(eventName, true, null, reasonCode, yi13nConfId);
    }

    /**
     * <p>Ends an existing timed event.</p>
     *
     * @param eventName name of the event to end measurement for
     * @param params    object with all pv parameters
     */
    public void endTimedEvent(String eventName, boolean isPrivate, Map<String, Object> params,
            int reasonCode) {
        endTimedEvent(eventName, isPrivate, params, reasonCode, null);
    }

    /**
     * <p>Ends an existing timed event.</p>
     *
     * @param eventName     name of the event to end measurement for
     * @param params        object with all pv parameters
     * @param yi13nConfigId yi13n conf id
     */
    public void endTimedEvent(String eventName, boolean isPrivate, Map<String, Object> params,
            int reasonCode, String yi13nConfigId) {
        endTimedEvent(eventName, isPrivate, params, reasonCode, yi13nConfigId, YSNEventTrigger.UNCATEGORIZED, null);
    }

    /**
     * <p>
     * Ends an existing timed event.
     * </p>
     *
     * @param eventName  name of the event to end measurement for
     * @param isPrivate
     * @param params     object with all pv parameters
     * @param reasonCode the reason for logging the event, it defines the nature of event and
     *                   thereby the routing
     * @param yi13nConfigId
     * @param trigger    trigger caused the event to be logged
     * @param tags
     */
    private void endTimedEvent(String eventName, boolean isPrivate, Map<String, Object> params,
            int reasonCode, String yi13nConfigId, YSNEventTrigger trigger, List<String> tags) {

        // return if name is null
        if (eventName == null) {
            return;
        }

        if (!hasSnoopyStarted()) {
            return;
        }

        if (eventName.startsWith(APP_LIFECYCLE_EVENT_PREFIX)) {
            Log.d(TAG, "Not log event name which starts with " + APP_LIFECYCLE_EVENT_PREFIX);
            return;
        }

        Map<String, Object> pageParams;

        if (params == null) {
            pageParams = new HashMap<String, Object>();
        } else {
            pageParams = shallowCopy(params);
        }

        long seqId = getSequenceId();

        // NOTE: mLifecycleEventGenerator may not be initialised at this point of time.
        String containerType = YSNContainer.ContainerType.APP.toString();
        String containerState = YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString();

        if (mLifecycleEventGenerator != null) {
            containerType = mLifecycleEventGenerator.getContainerType();
            containerState = mLifecycleEventGenerator.getContainerState();
        }

        // The end event always uses space id 0 and is marked private, whatever the caller passed.
        // The caller's isPrivate is unused.
        final YSNEvent ysnEvent = new YSNTimedEvent(YSNEventType.TIMED_END, eventName, 0, pageParams,
                true,
                containerType, containerState, yi13nConfigId, seqId, trigger, tags);

        /*
         * Check if the store has to log this event or not
         */
        for (YSNEventStore ysnEventStore : mStores) {
            if ((ysnEventStore.getValidReasonCodeForStore() & reasonCode) != 0) {
                ysnEventStore.store(ysnEvent);
            }
        }

    }

    /**
     * <p>
     * Logs a standard event with page parameters and without click parameters.
     * </p>
     * <p>
     * Does not log any event in case the eventName is <code>null</code>
     * </p>
     *
     * @param eventName
     * @param spaceId
     * @param isPrivate
     * @param params
     * @param reasonCode
     */
    public void logEvent(String eventName, long spaceId, boolean isPrivate,
            Map<String, Object> params, int reasonCode) {

        logEvent(eventName, spaceId, isPrivate, params, null, reasonCode);
    }

    /**
     * <p>
     * Logs a standard event with page parameters and click parameters.
     * </p>
     * <p>
     * Does not log any event in case the eventName is <code>null</code>
     * </p>
     *
     * @param eventName
     * @param spaceId
     * @param isPrivate
     * @param pageParams
     * @param clickParams
     * @param reasonCode
     */
    public void logEvent(String eventName, long spaceId, boolean isPrivate,
            Map<String, Object> pageParams, List<Map<String, String>> clickParams, int reasonCode) {
        logEvent(eventName, spaceId, YSNEventType.STANDARD, isPrivate, pageParams, clickParams,
                reasonCode);
    }

    /**
     * <p>
     * Logs a standard event with page parameters and click parameters.
     * </p>
     * <p>
     * Does not log any event in case the eventName is <code>null</code>
     * </p>
     *
     * @param eventName
     * @param spaceId
     * @param isPrivate
     * @param pageParams
     * @param clickParams
     * @param reasonCode
     * @param containerId
     */
    public void logEvent(String eventName, long spaceId, boolean isPrivate,
            Map<String, Object> pageParams, List<Map<String, String>> clickParams, int reasonCode,
            String containerId) {
        logEvent(eventName, spaceId, YSNEventType.STANDARD, isPrivate, pageParams, clickParams,
                reasonCode, containerId);
    }

    /**
     * <p>
     * Y! specific method of logging events which should be tagged as a screenview inline with YI13N
     * </p>
     * <p>
     * Does not log any event in case the eventName is <code>null</code>
     * </p>
     *
     * @param eventName
     * @param isPrivate
     * @param params
     * @param reasonCode
     */
    public void logScreenView(String eventName, boolean isPrivate, Map<String, Object> params,
            int reasonCode) {
        logScreenView(eventName, 0, isPrivate, params, reasonCode);
    }

    /**
     * <p>
     * Y! specific method of logging events which should be tagged as a screenview inline with YI13N
     * </p>
     * <p>
     * Does not log any event in case the eventName is <code>null</code>
     * </p>
     *
     * @param eventName
     * @param spaceId
     * @param isPrivate
     * @param params
     * @param reasonCode
     */
    public void logScreenView(String eventName, long spaceId, boolean isPrivate,
            Map<String, Object> params, int reasonCode) {
        logScreenView(eventName, spaceId, isPrivate, params, null, reasonCode);
    }

    /**
     * <p>
     * Y! specific method of logging events which should be tagged as a screenview inline with YI13N
     * This method also supports click params as part of the event parameters
     * </p>
     * <p>
     * Does not log any event in case the eventName is <code>null</code>
     * </p>
     *
     * @param eventName
     * @param spaceId
     * @param isPrivate
     * @param params
     * @param clickParams
     * @param reasonCode
     */
    public void logScreenView(String eventName, long spaceId, boolean isPrivate,
            Map<String, Object> params, List<Map<String, String>> clickParams, int reasonCode) {
        logEvent(eventName, spaceId, YSNEventType.SCREENVIEW, isPrivate, params, clickParams,
                reasonCode);
    }

    /**
     * <p>
     * Y! specific method of logging events which should be tagged as a screenview inline with YI13N
     * This method also supports click params as part of the event parameters
     * </p>
     * <p>
     * Does not log any event in case the eventName is <code>null</code>
     * </p>
     *
     * @param eventName
     * @param spaceId
     * @param isPrivate
     * @param params
     * @param clickParams
     * @param reasonCode
     * @param containerId
     */
    public void logScreenView(String eventName, long spaceId, boolean isPrivate,
            Map<String, Object> params, List<Map<String, String>> clickParams, int reasonCode,
            String containerId) {
        logEvent(eventName, spaceId, YSNEventType.SCREENVIEW, isPrivate, params, clickParams,
                reasonCode, containerId);
    }

    /**
     * <p>
     * Y! specific method of logging events which should be tagged as a screenview inline with YI13N
     * </p>
     * <p>
     * Does not log any event in case the eventName is <code>null</code>
     * </p>
     *
     * @param eventName
     * @param isPrivate
     * @param reasonCode
     */
    public void logScreenView(String eventName, boolean isPrivate, int reasonCode) {
        logScreenView(eventName, isPrivate, null, reasonCode);
    }

    /**
     * Sets a global parameter which would get appended to both Yi13N and Flurry requests made in
     * the lifecycle of app<br/>
     * Parameters set before start are kept and applied when start is called.<br/>
     * <p>
     * The keys "tsrc", "_pnr" and "_dtr" are passed to YI13N directly and take a string value.
     * The key "prop" takes an integer value and is ignored here.
     * </p>
     */

    public synchronized void setGlobalParameter(String parameterKey, String parameterValue) {
        // These three keys bypass the stores and go straight to the YI13N instance, whether or not
        // start has been called.
        if (parameterKey != null && parameterKey.equals("tsrc")) {
            YSNYI13NUtil.getYI13NInstance().a_(parameterValue);
        } else if (parameterKey != null && parameterKey
                .equals("_pnr")) {
            YSNYI13NUtil.getYI13NInstance().b(parameterValue);
        } else if (parameterKey != null && parameterKey
                .equals("_dtr")) {
            YSNYI13NUtil.getYI13NInstance().c(parameterValue);
        } else if (parameterKey != null && parameterKey
                .equals("prop")) {
            if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                Log.b(TAG, "Global param " + parameterKey
                        + " not set! The value should be an Integer");
            }
        } else {
            if (hasSnoopyStarted()) {
                this.setGlobalParameterToStore(parameterKey, parameterValue);
            } else {
                // Adding global params to the list until
                // the Snoopy start method is called.
                // It would be logged later when start is called.
                if (!TextUtils.isEmpty(parameterKey) && !TextUtils.isEmpty(parameterValue)) {
                    // Overrides any value sent earlier for the same key
                    mGlobalParamString.put(parameterKey, parameterValue);
                }
            }
        }
    }

    /**
     * Sets a global integer parameter which would get appended to the requests made in the
     * lifecycle of app<br/>
     * Parameters set before start are kept and applied when start is called.<br/>
     * The key "prop" is passed to YI13N directly. The keys "tsrc", "_pnr" and "_dtr" take a
     * string value and are ignored here.
     */

    public synchronized void setGlobalParameter(String parameterKey, Integer parameterValue) {
        if (parameterKey != null && (parameterKey
                .equals("tsrc") || parameterKey
                .equals("_pnr") || parameterKey
                .equals("_dtr"))) {
            if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
                Log.b(TAG,
                        "Global param " + parameterKey
                                + " not set! The value should be an String");
            }
        } else if (parameterKey != null && parameterKey
                .equals("prop")) {
            // A null Integer for "prop" throws a NullPointerException at the unboxing here.
            YSNYI13NUtil.getYI13NInstance().a(parameterValue.intValue());
        } else {
            if (hasSnoopyStarted()) {
                this.setGlobalParameterToStore(parameterKey, parameterValue);
            } else {
                // Adding global params to the list until
                // the Snoopy start method is called.
                // It would be logged later when start is called.
                // Overrides any value sent earlier for the same key
                mGlobalParamInt.put(parameterKey, parameterValue);
            }
        }
    }

    /**
     * Notifies the observers about screen view events
     */
    private void notifyEventObservers(YSNEvent event) {

        // Only screen views reach observers. setChanged is needed first, or Observable ignores the
        // notification.
        if (event.mEventType == YSNEventType.SCREENVIEW) {
            this.setChanged();
            this.notifyObservers(event);
        }
    }

    /**
     * <p>
     * set Location Services true or false during application run-time<br/>
     * Before start the value is kept for start, afterwards it is passed to YI13N<br/>
     * boolean shouldEnable determines whether location will be sent to Yahoo! or not at all
     * </p>
     */
    public void setLocationTracking(boolean shouldEnable) {
        // Before start, the value replaces the one start will read from the config only if it is
        // set after the config is read. Once start has run, it goes directly to YI13N.
        if (!mStartCalled) {
            mLocationTrackingEnabled = shouldEnable;
        } else {
            YSNYI13NUtil.getYI13NInstance().a(shouldEnable);
        }
    }

    /**
     * <p>
     * Logs a location event to YI13N<br/>
     * This method should be called only when {@link #setLocationTracking} has been called with
     * <i>true</i> argument<br/>
     * </p>
     */
    public void logLocationEvent(Location location, Map<String, String> pageParams) {
        YSNYI13NUtil.getYI13NInstance().a(location, pageParams);
    }


    /**
     * set OptOut field for targeting, personalization etc<br/>
     * The value is used when start is called.
     */
    public synchronized void setOptOutTargeting(boolean optout) {
        // This has an effect only if it runs before start. start reads the value only once and
        // keeps an opt-out set here even if its config value is false.
        mOptOutTargeting = optout;
    }

    /**
     * Returns whether a Flurry session is active.
     */
    public boolean isFlurrySessionActive() {
        return FlurryAgent.isSessionActive();
    }

    /**
     * Util method to determine if current thread is Main thread
     */
    private boolean isMainThread() {

        return Looper.myLooper() == Looper.getMainLooper();

    }

    /*
     * Convenience method to determine start method of Snoopy has been called
     */
    private boolean hasSnoopyStarted() {

        // Using the logger before start throws only in the development environment. mEnvironment
        // is set inside start, so before the first start call it is null and calls just log and
        // return false.
        if (!mStartCalled) {
            if (mEnvironment == YSNEnvironment.DEVELOPMENT) {
                throw new IllegalStateException("$NPY has not been initialized!");
            }

            Log.b(TAG, "$NPY has not been initialized!");
            return false;
        }
        return true;
    }

    @Override
    public void logTelemetry(YSNTelemetryEventType eventType, String serializedPerfObj) {
        if (!hasSnoopyStarted()) {
            return;
        }
        // A null type is treated as an image download, the same fallback typeForVal uses for
        // unknown values.
        YSNTelemetryEventType nonNullEventType = eventType;
        if (eventType == null) {
            nonNullEventType = YSNTelemetryEventType.YSNTelemetryEventTypeImageDownload;
        }

        e_2.d_2 telemetryEventType;
        switch (nonNullEventType) {
            case YSNTelemetryEventTypeParse:
                telemetryEventType = e_2.d_2.TelemetryEventTypeParse;
                break;

            case YSNTelemetryEventTypeImageDownload:
                telemetryEventType = e_2.d_2.TelemetryEventTypeImageDownload;
                break;

            case YSNTelemetryEventTypeNetworkComm:
                telemetryEventType = e_2.d_2.TelemetryEventTypeNetworkComm;
                break;

            case YSNTelemetryEventTypeTimeable:
                telemetryEventType = e_2.d_2.TelemetryEventTypeTimeable;
                break;

            case YSNTelemetryEventTypeViewRender:
                telemetryEventType = e_2.d_2.TelemetryEventTypeViewRender;
                break;

            default:
                telemetryEventType = e_2.d_2.TelemetryEventTypeImageDownload;
                break;

        }

        YSNYI13NUtil.getYI13NInstance().a(telemetryEventType, serializedPerfObj);
        if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.logInfo("Telemetry - TelemetryType: " + telemetryEventType + ", TelemetryJSON: "
                    + serializedPerfObj);
        }
    }

    @Override
    public void logDirectEvent(String eventName, Map<String, Object> params,
            int samplingPercent) {
        logDirectEvent(eventName, params, samplingPercent, null);
    }

    @Override
    public void logDirectEvent(String eventName, Map<String, Object> params,
            int samplingPercent, String region) {
        if (!hasSnoopyStarted()) {
            return;
        }

        c_2 pageParams = SnoopyUtils.getPageParamsFromMap(params);
        YSNYI13NUtil.getYI13NInstance()
                .a(eventName, pageParams, samplingPercent, region);
        logTracker(eventName, pageParams, params, samplingPercent);

    }


    @Override
    public void logClick(long projectId, Map<String, Object> params,
            Map<String, Object> clickDetails) {
        if (!hasSnoopyStarted()) {
            return;
        }

        c_2 pageParams = SnoopyUtils.getPageParamsFromMap(params);
        a_2 clickInfo = SnoopyUtils.getClickInfoFromMap(clickDetails);
        YSNYI13NUtil.getYI13NInstance().a(projectId, pageParams, clickInfo);

        if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.logInfo("LogClick - SpaceId: " + projectId + ", PageParams: "
                    + (pageParams == null ? null : params.toString()) + ", ClickInfo: "
                    + (clickInfo == null ? null : clickDetails.toString()));
        }

    }

    /*
     * Method to ascertain if the lifecycle generator has published the app state as foreground to
     * observers.
     */
    public boolean isAppForeground() {
        return mLifecycleEventGenerator != null && mLifecycleEventGenerator.isForeground();
    }

    /**
     * Returns the yi13n space id for current snoopy instance
     */
    public String getApplicationSpaceId() {
        return Long.toString(mApplicationSpaceId);
    }

    /**
     * @hide use getApplicationSpaceId as equivalent
     */
    @Deprecated
    public String getApplicationProjectId() {
        // This always returns the same fixed id, not the configured space id.
        return Long.toString(1000000079L);
    }

    @Override
    public void setVersionName(String versionName) {
        FlurryAgent.setVersionName(versionName);
    }

    @Override
    public void setContinueSessionMillis(long milliseconds) {
        FlurryAgent.setContinueSessionMillis(milliseconds);
    }

    @Override
    public void setUserId(String userId) {
        FlurryAgent.setUserId(userId);
    }

    public boolean setCustomUserId(String customUserId, String userIdAttributeName) {
        return YSNYI13NUtil.getYI13NInstance().c(customUserId, userIdAttributeName);
    }

    @Override
    public void setLocationCriteria(Criteria criteria) {
        FlurryAgent.setLocationCriteria(criteria);
    }

    @Override
    public void setLocation(float latitude, float longitude) {
        FlurryAgent.setLocation(latitude, longitude);
    }

    protected void logPrivacyPolicyGlobalParams() {
        if (this.mStores != null) {
            for (final YSNEventStore store : this.mStores) {
                // Only stores whose mask includes bit 1 get the privacy parameters. The cookie
                // values arrive later through callbacks, so they may be set after this method
                // returns.
                if ((store.getValidReasonCodeForStore() & YSN_ALWAYS_FLURRY_REASON_CODE)
                        != 0) {

                    store.setGlobalParameter(YSN_ADS_OPTOUT,
                            String.valueOf(YIDCookie.getEffectiveAdsOptout()));
                    YIDCookie.getBcookie(new YIDCookie.YSNSnoopyGetCookieCallBack() {
                        @Override
                        public void onCompleted(String bcookie, YSNSnoopyError error) {
                            store.setGlobalParameter(YSN_BCOOKIE, bcookie);
                        }
                    });
                    YIDCookie.getAOCookie(new YIDCookie.YSNSnoopyGetCookieCallBack() {
                        @Override
                        public void onCompleted(String aocookie, YSNSnoopyError error) {
                            store.setGlobalParameter(YSN_AOCOOKIE, aocookie);
                        }
                    });

                }
            }

        }
    }

    private void logTracker(String eventName, c_2 pageParams,
            Map<String, Object> clickParams, int samplingPercent) {
        if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.logInfo("LogDirect - EventName: " + eventName + ", PageParams: "
                    + (pageParams == null ? null : clickParams.toString())
                    + ", SamplingPercentage: " + samplingPercent);
        }

    }

    private Map<String, Object> shallowCopy(Map<String, Object> original) {
        return new HashMap<String, Object>(original);
    }

    private void applyGlobalParametersToStore() {
        // Apply Integer Global Parameter
        for (Map.Entry<String, Integer> entry : mGlobalParamInt.entrySet()) {
            // Called only after start has set mStartCalled. The buffered maps are never cleared,
            // but start runs this only once.
            this.setGlobalParameterToStore(entry.getKey(), entry.getValue());
        }

        // Apply String Global Parameter
        for (Map.Entry<String, String> entry : mGlobalParamString.entrySet()) {
            this.setGlobalParameterToStore(entry.getKey(), entry.getValue());
        }
    }

    private void setGlobalParameterToStore(String parameterKey, Integer parameterValue) {
        for (YSNEventStore ysnEventStore : mStores) {
            ysnEventStore.setGlobalParameter(parameterKey, parameterValue);
        }
    }

    private void setGlobalParameterToStore(String parameterKey, String parameterValue) {
        for (YSNEventStore ysnEventStore : mStores) {
            ysnEventStore.setGlobalParameter(parameterKey, parameterValue);
        }
    }
}
