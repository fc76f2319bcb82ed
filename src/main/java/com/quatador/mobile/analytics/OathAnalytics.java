package com.quatador.mobile.analytics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.android.FlurryAgent;
import com.flurry.android.oath.OathAgent;
import com.quatador.mobile.shadowfax.R;
import com.yahoo.mobile.client.share.logging.Log;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vendor.analytics.sdk.bridge.engine.Provider;
import vendor.analytics.sdk.core.AnalyticsCore;
import vendor.analytics.sdk.core.AnalyticsSession;
import vendor.analytics.sdk.core.ArgumentChecks;
import vendor.analytics.sdk.core.ColdStartTask;
import vendor.analytics.sdk.core.ColdStartType;
import vendor.analytics.sdk.core.DebugLog;
import vendor.analytics.sdk.core.EventCategory;
import vendor.analytics.sdk.core.EventDetails;
import vendor.analytics.sdk.core.EventParams;
import vendor.analytics.sdk.core.EventScope;
import vendor.analytics.sdk.core.Keys;
import vendor.analytics.sdk.core.Telemetry;
import vendor.analytics.sdk.core.TelemetryDetails;
import vendor.analytics.sdk.core.TelemetryTask;
import vendor.analytics.sdk.core.WebViewCallback;
import vendor.analytics.sdk.core.options.EventOptions;
import vendor.analytics.sdk.core.options.TelemetryOptions;
import vendor.tracking.agent.api.Engine;
import vendor.tracking.agent.api.Params;
import vendor.tracking.agent.api.WebSessionInfo;
import vendor.tracking.agent.api.impl.CookieCallback;
import vendor.tracking.agent.api.impl.DirectEventTask;
import vendor.tracking.agent.api.impl.EngineImpl;
import vendor.tracking.agent.api.impl.LocationTask;
import vendor.tracking.agent.api.impl.SetPropertyTask;
import vendor.tracking.agent.api.impl.TrackWebViewTask;
import vendor.tracking.agent.api.impl.WebState;
import vendor.util.text.build.StringBuilders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points of the analytics SDK.
 */
public final class OathAnalytics {

  /**
   * <code>CompletionListener</code> should implement this interface for receiving
   * completion status of a particular asynchronous operation.
   */
  public interface CompletionListener {
    /**
     * This method gets called when an asynchronous operation is complete.
     *
     * @param completionCode completion status code
     */
    void onCompleted(int completionCode);
  }

  /**
   * Please use {@link #with(Application, String, long)} to initialize this interface.
   */
  public static final class Builder {

    public final AnalyticsSession.ParamMap params;

    /**
     * @param application The application instance.
     * @param name        The application name.
     * @param spaceId     The space id assigned to this product
     */
    private Builder(Application application, String name, long spaceId) {

      // A fresh map per builder; every default below can be replaced before the session starts.
      params = new AnalyticsSession.ParamMap();
      // Set application
      params.put(AnalyticsSession.ParamKey.APPLICATION, application);
      // Set application name
      params.put(AnalyticsSession.ParamKey.NAME, name);
      // Set space id
      if (spaceId < 0) {
        throw new IllegalArgumentException("SpaceId should be a non-zero positive number!");
      }
      params.put(AnalyticsSession.ParamKey.SPACE_ID, spaceId);
      // Set default environment to Production
      params.put(AnalyticsSession.ParamKey.ENVIRONMENT,
          AnalyticsSession.Environment.PRODUCTION);
      // Set default region to Production
      params.put(AnalyticsSession.ParamKey.REGION, AnalyticsSession.Region.PRODUCTION);
      // Launch timing, delayed location, debug events, strict mode and version detection all start
      // switched off.
      params.put(AnalyticsSession.ParamKey.ENABLE_LAUNCH_TIMING, false);
      params.put(AnalyticsSession.ParamKey.ENABLE_DELAYED_LOCATION, false);
      // Set default log level to YSNLogLevelNone
      params.put(AnalyticsSession.ParamKey.LOG_LEVEL,
          AnalyticsSession.LogLevel.YSNLogLevelNone);
      params.put(AnalyticsSession.ParamKey.ENABLE_DEBUG_EVENTS, false);
      params.put(AnalyticsSession.ParamKey.ENABLE_STRICT_MODE, false);
      params.put(AnalyticsSession.ParamKey.ENABLE_VERSION_DETECTION, false);
    }

  }

  public static boolean active;

  /**
   * A static-only class; the constructor throws so no instance can be created.
   */
  public OathAnalytics() {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the space id of the running session, or null if analytics is not initialized.
   */
  @Nullable
  public static String applicationSpaceId() {
    // Reads the space id only after core initialization; before that callers get null instead of a
    // session value.
    if (AnalyticsManager.initialized) {
      AnalyticsCore core = AnalyticsCore.getInstance();
      return Long.toString(AnalyticsSession.getInstance().spaceId);
    }
    return null;
  }

  /**
   * Get the WV cookie for the active session.
   *
   * @return {@link HttpCookie} of the WV cookie of active session or null if cookie not found.
   */
  public static HttpCookie getWVCookie() {
    AnalyticsCore core = AnalyticsCore.getInstance();
    AnalyticsSession analyticsSession = AnalyticsSession.getInstance();

    Engine engine = Provider.getEngine();
    // The cast assumes the provider always returns an EngineImpl; any other engine type throws
    // ClassCastException.
    WebState webState = ((EngineImpl) engine).webState;
    WebSessionInfo[] sessionInfo = null;
    if (webState != null) {
      // A one-slot array lets the callback hand back its result to this thread.
      sessionInfo = new WebSessionInfo[1];
      // Blocks the caller until the callback has run on the web state executor, so the slot is
      // filled before it is read.
      webState.executor
          .runBlocking(new CookieCallback(webState, sessionInfo));
    }
    // Null when there is no web state or the callback found no session info.
    if (sessionInfo != null && sessionInfo[0] != null) {
      return sessionInfo[0].wvCookie;
    }
    return null;
  }

  /**
   * Check if this app's process is the foreground app
   */
  public static boolean isAppForeground() {
    return AnalyticsCore.isAppForeground();
  }

  /**
   * Initialize a new {@link Builder} object. The application name and space id are provided.
   *
   * @param application The application instance.
   * @param name        The application name.
   * @param spaceId     The space id assigned to this product
   */
  public static Builder with(@NonNull Application application, @NonNull String name,
      @IntRange(from = 1) long spaceId) {
    return new Builder(application, name, spaceId);
  }

  /**
   * Enables Comscore when the config has "enableComscore" set to true.
   *
   * @param config configuration that may contain the "enableComscore" flag
   */
  public static void onConfigurationChanged(JSONObject config) {
    AnalyticsCore core = AnalyticsCore.instance;
    try {
      // getBoolean throws when the key is missing or not a boolean; that exception is swallowed,
      // so such configs leave Comscore unchanged.
      if (config.getBoolean("enableComscore")) {
        // The flag is set before enabling so the core state records Comscore as on.
        AnalyticsCore.comscoreEnabled = true;
        AnalyticsCore.enableComscore();
      }
    } catch (JSONException e) {
      // Do nothing
    }
  }

  /**
   * Call this method to enable comscore usage
   */
  public static void enableComscore() throws IllegalStateException {
    AnalyticsCore.enableComscore();
  }

  /**
   * Sets a global parameter value.
   *
   * @param key   Custom global parameter key.
   * @param value Custom global parameter value.
   */
  public static void setGlobalParameter(@NonNull String key, @NonNull String value) {
    AnalyticsCore core = AnalyticsCore.instance;
    AnalyticsSession analyticsSession = AnalyticsSession.getInstance();
    analyticsSession.setGlobalParameter(key, value);
  }

  /**
   * Sets an integer global parameter. "tsrc", "_pnr" and "_dtr" only accept string values;
   * "prop" is forwarded to the tracking engine.
   */
  public static void setGlobalParameter(@NonNull String key, int value) {
    AnalyticsCore core = AnalyticsCore.instance;
    AnalyticsSession analyticsSession = AnalyticsSession.getInstance();
    // Locks the session so the initialized check and the choice between live and pending
    // parameters cannot interleave with other callers.
    synchronized (analyticsSession) {
      // These keys are refused for int values and only logged at Basic level or above; nothing is
      // stored.
      if ((key != null) && (key.equals("tsrc") || key.equals("_pnr") || key.equals("_dtr"))) {
        if (analyticsSession.logLevel.getVal() >= AnalyticsSession.LogLevel.YSNLogLevelBasic.getVal()) {
          Log.c("$NPY",
              "Global param " + key + " not set! The value should be an String");
        }
      } else if ((key != null) && (key.equals("prop"))) {
        // "prop" never reaches the global parameter table; it is handed to the engine as a
        // property task.
        EngineImpl engine = (EngineImpl) Provider.getEngine();
        engine.runTask(new SetPropertyTask(engine, value));
      } else if (analyticsSession.isInitialized()) {
        analyticsSession.putGlobalParameter(key, value);
      } else {
        // Before the session is initialized the value is queued in pendingGlobalParams instead of
        // being applied.
        analyticsSession.pendingGlobalParams.put(key, value);
      }
    }
  }

  /**
   * Registers a web view to be tracked. The listener receives -1 when tracking cannot start.
   *
   * @param webView  The web view to begin log for.
   * @param listener The {@link CompletionListener} object to notify
   */
  public static void trackWebView(WebView webView, final CompletionListener listener) {
    if (AnalyticsManager.initialized) {
      AnalyticsCore core = AnalyticsCore.getInstance();
      AnalyticsSession analyticsSession = AnalyticsSession.getInstance();
      Engine engine = Provider.getEngine();
      WebViewCallback callback = new WebViewCallback(analyticsSession,
          listener);
      EngineImpl engineImpl = (EngineImpl) engine;
      // With no event queue, the listener receives -1.
      if (engineImpl.eventQueue != null) {
        if (webView == null) {
          // A null web view completes at once with -1 instead of being posted.
          callback.onCompleted(-1);
        } else {
          // Tracking work is posted to the main looper, since WebView must be used on the UI
          // thread.
          new Handler(Looper.getMainLooper())
              .post(new TrackWebViewTask(engineImpl, webView, callback));
        }
      } else {
        callback.onCompleted(-1);
      }
    } else {
      // Analytics session is not started
      if (listener != null) {
        // An uninitialized session reports -1 directly, and only when a listener was given.
        listener.onCompleted(-1);
      }
    }
  }

  /**
   * Log cold start statistics. This is a shortcut of calling {@link #logDurationEvent} with the
   * cold start type as event name.
   */
  @Deprecated
  public static void logColdStartStats(@NonNull ColdStartType coldStartType,
      @IntRange(from = 1) long elapsedTime, @NonNull EventOptions options) {
    String eventName = coldStartType.toString();
    // Checks the name from toString, so a null coldStartType throws from toString before this
    // check can run.
    ArgumentChecks.checkNotNull(eventName, "Cold Start Type cannot be null");
    logDurationEvent(eventName, elapsedTime, new EventDetails(options));
  }

  /**
   * Log cold start statistics. This is a shortcut of calling {@link #logDurationEvent} with the
   * cold start type as event name.
   */
  public static void logColdStartStats(@NonNull ColdStartType coldStartType,
      @IntRange(from = 1) long elapsedTime, @NonNull EventDetails details) {
    logColdStartStats(coldStartType, elapsedTime, details.options);
  }

  /**
   * logs memory information when user starts an operation
   *
   * @param context the context
   * @param eventLabel the event label
   */
  public static void logMemoryStats(@NonNull Context context, @NonNull String eventLabel) {
    // Returns early when the core refuses this label; no context checks run in that case.
    if (!AnalyticsCore.canLog(eventLabel)) {
      return;
    }
    AnalyticsCore core = AnalyticsCore.getInstance();
    ArgumentChecks.checkNotNull(context, "Context cannot be null");
    Context con = context;
    Telemetry t = AnalyticsCore.telemetry;

    // Sampling is never forced on here (false); telemetry decides whether this label is logged.
    if (t.shouldLog(false, eventLabel)) {
      Context applicationContext = con.getApplicationContext();
      ActivityManager activityManager =
          (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
      // Without an ActivityManager nothing is queued and the call has no effect.
      if (activityManager != null) {
        t.executor
            .execute(
                new ColdStartTask(t, activityManager, applicationContext, eventLabel));
      }
    }
  }

  /**
   * No longer has any effect.
   */
  @Deprecated
  public static void setLocationCriteria(@NonNull Criteria criteria) {
  }

  /**
   * Adds per-event sampling percentages to the telemetry sampling table.
   */
  public static void addTelemetrySamplingTable(@NonNull Map<String, Float> telemetrySamplingTable) {
    AnalyticsCore core = AnalyticsCore.getInstance();
    Telemetry telemetry = AnalyticsCore.telemetry;
    if (telemetry != null && telemetrySamplingTable != null) {
      if (telemetry.samplingTable == null) {
        // Created lazily as a concurrent map because the table may be read by telemetry tasks
        // while callers add entries.
        telemetry.samplingTable = new ConcurrentHashMap<>();
      }
      // putAll overwrites existing percentages for the same event names.
      telemetry.samplingTable.putAll(telemetrySamplingTable);
    }
  }

  public static void setTelemetryDefaultSamplingPercentage(
      @FloatRange(from = 0.0, to = 1.0) float defaultSamplingPercentage) {
    AnalyticsCore core = AnalyticsCore.getInstance();
    Telemetry telemetry = AnalyticsCore.telemetry;
    // Out-of-range input is clamped: -0.5 becomes 0, 1.5 becomes 1.
    if (defaultSamplingPercentage < 0) {
      telemetry.defaultSamplingPercentage = 0F;
    } else if (defaultSamplingPercentage > 1) {
      telemetry.defaultSamplingPercentage = 1F;
    } else {
      telemetry.defaultSamplingPercentage = defaultSamplingPercentage;
    }
  }

  public static void removeTelemetrySamplingTableKey(@NonNull String eventName) {
    AnalyticsCore core = AnalyticsCore.getInstance();
    Telemetry telemetry = AnalyticsCore.telemetry;
    if (telemetry != null && telemetry.samplingTable != null && eventName != null) {
      telemetry.samplingTable.remove(eventName);
    }
  }

  public static void enableTelemetry(@NonNull Context context, boolean isEnabled) {
    ArgumentChecks.checkNotNull(context, "Context cannot be null");
    Telemetry telemetry = AnalyticsCore.telemetry;
    // Telemetry stays off whenever the resource flag is false, whatever isEnabled says.
    telemetry.enabled = context.getResources().getBoolean(R.bool.ENABLE_TELEMETRY) && isEnabled;
  }

  /**
   * Sends a click event.
   *
   * @param timestampMs timestamp in milliseconds since epoch
   * @param params @Nullable, params relative to the event
   * @param coords a coordinate mapping of the click
   */
  public static void logClick(
      long timestampMs,
      @Nullable Map<String, Object> params,
      @Nullable Map<String, Object> coords) {
    if (AnalyticsManager.initialized) {
      AnalyticsCore core = AnalyticsCore.getInstance();
      AnalyticsSession analyticsSession = AnalyticsSession.getInstance();

      String clickEvent = "clickEvent";

      // Click events are logged only once the core is initialized; otherwise the call is dropped.
      analyticsSession.logEvent(clickEvent, AnalyticsSession.EventType.CLICK, timestampMs, true, params, null,
          3, null, AnalyticsSession.ClickSource.CLICK, null, coords);
    }
  }

  /**
   * Start flurry oath agent session immediately
   *
   * @param context context
   * @param flurryKey flurryKey
   */
  public static void startFlurryOathAgentSessionImmediately(Context context, String flurryKey) {
    OathAgent.startSessionImmediately(context, flurryKey);
  }

  /**
   * Setting User Id
   *
   * @param userId the user identifier passed to Flurry
   */
  public static void setUserId(@NonNull String userId) {
    AnalyticsCore core = AnalyticsCore.instance;
    AnalyticsSession analyticsSession = AnalyticsSession.getInstance();
    FlurryAgent.setUserId(userId);
  }

  /**
   * Logs an event. A null scope, category or param map falls back to the defaults.
   *
   * @param eventName     Name of the event
   * @param scope         Event scope.
   * @param category      Event category.
   * @param paramMap      event params, may be null
   */
  @Deprecated
  public static void logEvent(@NonNull String eventName, @NonNull EventScope scope,
      @NonNull EventCategory category,
      @Nullable com.quatador.mobile.analytics.helper.EventParamMap paramMap) {

    if (!AnalyticsCore.canLog(eventName)) {
      return;
    }

    AnalyticsCore core = AnalyticsCore.getInstance();
    // Null scope, category or params are replaced by STANDARD, UNCATEGORIZED and default params.
    core
        .logEvent(eventName,
            scope == null ? EventScope.STANDARD : scope,
            category == null ? EventCategory.UNCATEGORIZED : category,
            paramMap == null ? EventParamMap.withDefaults() : new EventParamMap(paramMap));
  }

  /**
   * Facade method delegating to the deprecated overload.
   *
   * @param eventName a string representing the name of the event
   * @param scope the event scope, may be null
   * @param category the event category, may be null
   * @param paramMap the event params, may be null
   */
  public static void logEvent(@NonNull String eventName, @NonNull EventScope scope,
      @NonNull EventCategory category, @Nullable EventParamMap paramMap) {

      // Unwraps to the helper map so both overloads share the deprecated path; null stays null and
      // later gets defaults.
      logEvent(eventName, scope, category, paramMap == null ? null : paramMap.delegate);

  }

  @Deprecated
  public static void logEvent(@NonNull String eventName, @NonNull EventCategory category,
      @Nullable com.quatador.mobile.analytics.helper.EventParamMap paramMap) {
    // Always wraps, even a null map, so the null check above never sees null and no defaults are
    // applied on this path.
    logEvent(eventName, EventScope.STANDARD, category, new EventParamMap(paramMap));
  }

  public static void logEvent(@NonNull String eventName, @NonNull EventCategory category,
      @Nullable EventParamMap paramMap) {
    logEvent(eventName, category, paramMap == null ? null : paramMap.delegate);
  }

  /**
   * Logs a location event with the custom params of the given map.
   */
  @Deprecated
  public static void logLocationEvent(@NonNull Location location,
      @Nullable com.quatador.mobile.analytics.helper.EventParamMap paramMap) {
    if (!AnalyticsManager.initialized) {
      return;
    }
    AnalyticsCore core = AnalyticsCore.getInstance();
    EventParamMap eventParamMap = new EventParamMap(paramMap);
    AnalyticsSession analyticsSession = AnalyticsSession.getInstance();
    // Only the custom params are forwarded; other keys in the map are not sent with the location.
    Map<String, ?> customParams =
        paramMap == null ? null : eventParamMap.get(EventParams.CUSTOM_PARAMS);
    EngineImpl engine = (EngineImpl) Provider.getEngine();
    engine.ensureInitialized();
    Params params = new Params();
    if (customParams != null) {
      for (String key : customParams.keySet()) {
        params.addPair(key, customParams.get(key));
      }
    }
    engine.ensureInitialized();
    // The engine is passed twice, once as the task's engine and once as its last argument.
    engine.runTask(new LocationTask(engine, location, params, engine));
  }

  public static void logLocationEvent(@NonNull Location location, @Nullable EventParamMap paramMap) {
    logLocationEvent(location, paramMap == null ? null : paramMap.delegate);
  }

  /**
   * Logs a direct event with the given sampling percentage. For all other use cases, use
   * {@link #logEvent(String, EventCategory, EventParamMap)} instead.
   *
   * @param eventName Name of the event.
   * @param paramMap  event params.
   * @param samplingPercentage The sample percent of this event.
   */
  public static void logDirectEvent(@NonNull String eventName, @NonNull EventParamMap paramMap,
      @IntRange(from = 0, to = 100) int samplingPercentage) {

    // Dereferences paramMap directly, so a null map throws here instead of falling back to
    // defaults.
    logDirectEvent(eventName, paramMap.delegate, samplingPercentage);
  }

  /**
   * Logs a direct event with the given sampling percentage. For all other use cases, use
   * {@link #logEvent(String, EventCategory, EventParamMap)} instead.
   *
   * @param eventName Name of the event.
   * @param customParams  event params, defaults are used when null.
   * @param samplingPercentage The sample percent of this event.
   */
  @Deprecated
  public static void logDirectEvent(@NonNull String eventName, @NonNull com.quatador.mobile.analytics.helper.EventParamMap
      customParams, @IntRange(from = 0, to = 100) int samplingPercentage) {
    if (!AnalyticsCore.canLog(eventName)) {
      return;
    }
    AnalyticsCore core = AnalyticsCore.getInstance();
    EventParamMap eventParamMap =
        customParams == null ? EventParamMap.withDefaults() : new EventParamMap(customParams);
    Map<String, ?> pageParams = null;
    String origin = null;
    // Always true, since eventParamMap is built from defaults or the given map above.
    if (eventParamMap != null) {
      pageParams = eventParamMap.get(EventParams.CUSTOM_PARAMS);
      origin = eventParamMap.get(EventParams.HOST_NAME);
    }
    AnalyticsSession analyticsSession = AnalyticsSession.getInstance();
    // Direct events are dropped silently until the session is initialized.
    if (analyticsSession.isInitialized()) {
      Map<String, Object> paramsWithCA = getParamsWithCA(pageParams, analyticsSession);

      Params params = Provider.toParams(paramsWithCA);
      EngineImpl engine = (EngineImpl) Provider.getEngine();
      engine.ensureInitialized();
      long currentTimeMillis = System.currentTimeMillis();
      // Splits epoch ms into whole seconds and remainder: 1700000000123 gives seconds 1700000000
      // and millis 123.
      int seconds = (int) (currentTimeMillis / 1000L);
      int millis = (int) (currentTimeMillis % 1000L);
      engine.eventQueue.enqueue(
          new DirectEventTask(engine, eventName, params, samplingPercentage, seconds, millis, origin));

      if (analyticsSession.logLevel.getVal() >= AnalyticsSession.LogLevel.YSNLogLevelBasic.getVal()) {
        DebugLog.log(StringBuilders.newBuilder("LogDirect - EventName: ",
            eventName,
            ", PageParams: ",
            (params != null) ? paramsWithCA.toString() : null,
            ", SamplingPercentage: ")
            .append(samplingPercentage)
            .toString());
      }
    }
  }

  /**
   * Helper method to add Container Attributes to PageParams
   *
   * @param pageParams page params
   * @param analyticsSession analytics session
   */
  private static Map<String, Object> getParamsWithCA(
      Map<String, ?> pageParams, AnalyticsSession analyticsSession) {
    Map<String, Object> paramsWithCA;
    if (pageParams == null) {
      paramsWithCA = new HashMap<>();
    } else {
      // Copies the page params so adding container attributes never changes the caller's map.
      paramsWithCA = new HashMap<>(pageParams);
    }
    // Container state and type overwrite any page params using the same keys.
    paramsWithCA.put("container_state", analyticsSession.containerInfo.getState());
    paramsWithCA.put("container_type", analyticsSession.containerInfo.getType());
    return paramsWithCA;
  }

  /**
   * Records the start time of a duration event.
   *
   * @param eventName Name for the event.
   **/
  public static void logDurationStart(@NonNull String eventName) {
    if (!AnalyticsCore.canLog(eventName)) {
      return;
    }
    AnalyticsCore core = AnalyticsCore.getInstance();
    // Uses uptimeMillis, so the duration ignores wall-clock changes; a second start for the same
    // name overwrites the first.
    AnalyticsCore
        .telemetry.startTimes
        .put(eventName, SystemClock.uptimeMillis());
  }

  /**
   * Logs the time elapsed since {@link #logDurationStart(String)} for the event.
   *
   * @param eventName Name for the event.
   */
  @Deprecated
  public static void logDurationStop(@NonNull String eventName, @NonNull EventOptions options) {
    if (!AnalyticsCore.canLog(eventName)) {
      return;
    }
    AnalyticsCore core = AnalyticsCore.getInstance();
    EventDetails eventDetails = new EventDetails(options);
    
    
    
    // Unboxed to boolean, so a missing ENABLE_SAMPLE option throws NullPointerException.
    boolean enableSample = eventDetails.options.get(Keys.ENABLE_SAMPLE);
    
    
    String target = eventDetails.options.get(Keys.TARGET);
    
    
    Map<String, String> category = eventDetails.options.get(Keys.CATEGORY);
    AnalyticsCore.telemetry.stopDuration(enableSample, eventName, target, category);
  }

  /**
   * Logs the time elapsed since {@link #logDurationStart(String)} for the event.
   *
   * @param eventName Name for the event.
   */
  public static void logDurationStop(@NonNull String eventName, @NonNull EventDetails eventParamMap) {
     logDurationStop(eventName, eventParamMap.options);
  }

  /**
   * Runs the runnable, posted to the handler if one is given, and logs the time between the
   * start of this call and the moment the runnable has been run or posted.
   *
   * @param   eventName Name for the event.
   * @param   runnable the code to measure.
   * @param   handler optional handler to post the runnable to.
   * @param   eventOptions options about the event.
   */
  @Deprecated
  public static void logDurationEvent(@NonNull String eventName, @NonNull Runnable runnable,
      @Nullable Handler handler, @NonNull EventOptions eventOptions) {
    if (!AnalyticsCore.canLog(eventName)) {
      return;
    }
    AnalyticsCore core = AnalyticsCore.getInstance();
    EventDetails eventDetails = eventOptions == null ? EventDetails.defaults() : new EventDetails(
        eventOptions);
    
    
    
    boolean enableSample = eventDetails.options.get(Keys.ENABLE_SAMPLE);
    
    
    String target = eventDetails.options.get(Keys.TARGET);
    
    
    Map<String, String> category = eventDetails.options.get(Keys.CATEGORY);
    Telemetry telemetry = AnalyticsCore.telemetry;
    long startTimeMs = SystemClock.uptimeMillis();
    // Recorded just before running so stopDuration measures from this point.
    telemetry.startTimes.put(eventName, startTimeMs);

    if (runnable != null) {
      if (handler != null) {
        // With a handler only the posting is timed, not the runnable's own work.
        handler
            .post(runnable);
      } else {
        runnable.run();
      }
    }
    // Stops the timer recorded above for this event name.
    telemetry.stopDuration(enableSample, eventName, target, category);
  }

  /**
   * Runs the runnable, posted to the handler if one is given, and logs the time between the
   * start of this call and the moment the runnable has been run or posted.
   *
   * @param   eventName Name for the event.
   * @param   runnable the code to measure.
   * @param   handler optional handler to post the runnable to.
   * @param   eventParamMap details about the event.
   */
  public static void logDurationEvent(@NonNull String eventName, @NonNull Runnable runnable,
      @Nullable Handler handler,
      @NonNull EventDetails eventParamMap) {
    logDurationEvent(eventName, runnable, handler, eventParamMap.options);
  }

  /**
   * Log the duration of execution of some code.
   *
   * @param eventName Name for the event.
   * @param elapsedTimeMs the elapsed time of the event, in milliseconds.
   * @param eventOptions options about the event.
   */
  @Deprecated
  public static void logDurationEvent(@NonNull String eventName, @IntRange(from = 1) long elapsedTimeMs,
      @NonNull EventOptions eventOptions) {
    if (!AnalyticsCore.canLog(eventName)) {
      return;
    }
    AnalyticsCore core = AnalyticsCore.getInstance();
    EventDetails eventDetails = eventOptions == null ? EventDetails.defaults() : new EventDetails(
        eventOptions);
    
    
    
    boolean enableSample = eventDetails.options.get(Keys.ENABLE_SAMPLE);
    
    
    String target = eventDetails.options.get(Keys.TARGET);
    
    
    Map<String, String> category = eventDetails.options.get(Keys.CATEGORY);
    AnalyticsCore.telemetry.logDuration(enableSample, eventName, elapsedTimeMs, target,
        category);
  }

  /**
   * Log the duration of execution of some code.
   *
   * @param eventName Name for the event.
   * @param elapsedTimeMs elapsed time in milliseconds
   * @param eventParamMap details about the event.
   */
  public static void logDurationEvent(@NonNull String eventName, @IntRange(from = 1) long elapsedTimeMs,
      @NonNull EventDetails eventParamMap) {
    logDurationEvent(eventName, elapsedTimeMs, eventParamMap.options);
  }

  /**
   * Log performance telemetry.
   *
   * @param eventName a logical name for the event
   * @param subEventName additional label to express event further
   * @param elapsedTimeMs the elapsed time in milliseconds
   * @param statusCode completion status code
   * @param eventOptions options to configure the request
   */
  @Deprecated
  public static void logTelemetry(@NonNull String eventName, @NonNull String subEventName,
      @IntRange(from = 1) long elapsedTimeMs,
      @IntRange(from = 100, to = 600) int statusCode, @NonNull TelemetryOptions eventOptions) {
    if (!AnalyticsCore.canLog(eventName)) {
      return;
    }
    AnalyticsCore core = AnalyticsCore.getInstance();
    TelemetryDetails telemetryDetails =
        eventOptions == null ? TelemetryDetails.defaults() : new TelemetryDetails(
            eventOptions);
    core
        .logTelemetry(eventName, subEventName, elapsedTimeMs,
            statusCode,
            telemetryDetails);
  }

  /**
   * Log performance telemetry without an elapsed time.
   *
   * @param eventName a logical name for the event
   * @param subEventName additional label to express event further
   * @param statusCode completion status code
   * @param eventOptions options to configure the request
   */
  @Deprecated
  public static void logTelemetry(@NonNull String eventName, @NonNull String subEventName,
      @IntRange(from = 100, to = 600) int statusCode, @NonNull TelemetryOptions eventOptions) {
    if (!AnalyticsCore.canLog(eventName)) {
      return;
    }
    // -1 stands in for the missing elapsed time.
    AnalyticsCore.getInstance().logTelemetry(eventName, subEventName, -1L, statusCode,
        eventOptions == null ? TelemetryDetails.defaults() : new TelemetryDetails(eventOptions));
  }

  /**
   * Log performance telemetry without an elapsed time.
   *
   * @param eventName a logical name for the event
   * @param subEventName additional label to express event further
   * @param statusCode completion status code
   * @param eventParamMap event details to customize and configure the request
   */
  public static void logTelemetry(@NonNull String eventName, @NonNull String subEventName,
      @IntRange(from = 100, to = 600) int statusCode, @NonNull TelemetryDetails eventParamMap) {
    logTelemetry(eventName, subEventName, statusCode, eventParamMap.options);
  }

  /**
   * Log performance telemetry.
   *
   * @param eventName a logical name for the event
   * @param subEventName additional label to express event further
   * @param elapsedTimeMs the elapsed time in milliseconds
   * @param statusCode completion status code
   * @param eventParamMap event details to customize and configure the request
   */
  public static void logTelemetry(@NonNull String eventName, @NonNull String subEventName,
      @IntRange(from = 1) long elapsedTimeMs,
      @IntRange(from = 100, to = 600) int statusCode, @NonNull TelemetryDetails eventParamMap) {
    logTelemetry(eventName, subEventName, elapsedTimeMs, statusCode, eventParamMap.options);
  }

  /**
   * Bulk method to add custom parameters to the given event.
   *
   * @param eventid custom name for the event
   * @param enableSample if enable the sampling for this call
   * @param customParams the <k,v> map for the event body
   */
  public static void logTelemetryEvent(@NonNull String eventid, @Nullable Map<String,
      String>
      customParams, boolean enableSample) {
    if (!AnalyticsCore.canLog(eventid)) {
      return;
    }
    AnalyticsCore core = AnalyticsCore.getInstance();
    Telemetry telemetry = AnalyticsCore.telemetry;
    // Sampled out events skip sanitizing and the task entirely.
    if (telemetry.shouldLog(enableSample, eventid)) {
      Map<String, String> sanitizedCustomParams;
      sanitizedCustomParams = telemetry.sanitizeParams(customParams);
      Runnable runnable = new TelemetryTask(telemetry, eventid,
          sanitizedCustomParams);
      // Runs on the telemetry executor, off the caller's thread.
      telemetry.executor.execute(runnable);
    }
  }
}
