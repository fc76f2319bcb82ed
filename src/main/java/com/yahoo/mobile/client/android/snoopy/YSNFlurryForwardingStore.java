package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.flurry.android.Consent;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.FlurryModule;
import com.yahoo.f.a.e_2;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy.YSNEnvironment;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy.YSNLogLevel;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class YSNFlurryForwardingStore implements YSNEventStore {
    private static final String SCREENVIEW_EVENT_NAME = "ScreenView";
    private static final String GLOBAL_PARAM_EVENT_NAME = "GlobalParam";
    private static final String YSN_FLURRY_SESSION_ID = "_flsess";
    private static final int YSN_MAX_PARAMS_LIMIT = 10;

    private YSNFlurryAgentProxy mFlurryAgentProxy;
    private YSNEnvironment mEnvironment;
    
    /**
     * Initialize Flurry with an api key.
     * You must get this key from your app management page at Flurry website.
     * Please call this method as early as possible in your app life cycle.
     * When a Flurry session starts, its session ID is set as a global
     * parameter on the YI13N instance.
     * @param apiKey API key retrieved from your app management page at Flurry website
     * @param logLevel Only no log (none) and full log (debug) are currently supported
     * @param environment Production for release builds. Development for debug builds
     * @param pulseEnabled indicates whether or not to enable the pulse feature
     */
    @Deprecated
    public YSNFlurryForwardingStore(Context context, String apiKey, YSNLogLevel logLevel, YSNEnvironment environment, boolean pulseEnabled) {
        this(context, apiKey, logLevel, environment, pulseEnabled, null);
    }

    public YSNFlurryForwardingStore(Context context, String apiKey, YSNLogLevel logLevel, YSNEnvironment environment, boolean pulseEnabled, String versionName) {
        this(context, apiKey, logLevel, environment, pulseEnabled, versionName, null);
    }

    /**
     * @param context Android context
     * @param apiKey Flurry application API key
     * @param logLevel Only no log (none) and full log (debug) are currently supported
     * @param environment Production for release builds. Development for debug builds
     * @param pulseEnabled indicates whether or not to enable the pulse feature
     * @param versionName Optional version name
     * @param modules Optional list of FlurryModules that all need to be registered at startup.
     */
    public YSNFlurryForwardingStore(Context context, String apiKey, YSNLogLevel logLevel, YSNEnvironment environment,
            boolean pulseEnabled, String versionName, List<FlurryModule> modules) {
        this(context, apiKey, logLevel, environment, pulseEnabled, versionName, modules, false);
    }

    /*
     * @param context Android context
     * @param apiKey Flurry application API key
     * @param logLevel Only no log (none) and full log (debug) are currently supported
     * @param environment Production for release builds. Development for debug builds
     * @param pulseEnabled indicates whether or not to enable the pulse feature
     * @param versionName Optional version name
     * @param modules Optional list of FlurryModules that all need to be registered at startup.
     * @param isReportLocation indicate if report location or not
     */
    public YSNFlurryForwardingStore(Context context, String apiKey, YSNLogLevel logLevel, YSNEnvironment environment, 
    		boolean pulseEnabled, String versionName, List<FlurryModule> modules, boolean isReportLocation) {
    	this(context, apiKey, logLevel, environment, pulseEnabled, versionName, modules, isReportLocation, false);
    }
    
    public YSNFlurryForwardingStore(Context context, String apiKey, YSNLogLevel logLevel, YSNEnvironment environment, 
    		boolean pulseEnabled, String versionName, List<FlurryModule> modules, boolean isReportLocation,
    		boolean includeBackgroundSessionsInMetrics) {
    	this(context, apiKey, logLevel, environment, pulseEnabled, versionName, modules, isReportLocation, includeBackgroundSessionsInMetrics, null);
    }
    
    public YSNFlurryForwardingStore(Context context, String apiKey, YSNLogLevel logLevel, YSNEnvironment environment, 
    		boolean pulseEnabled, String versionName, List<FlurryModule> modules, boolean isReportLocation,
    		boolean includeBackgroundSessionsInMetrics, Consent consent) {
        mEnvironment = environment;
        mFlurryAgentProxy = new YSNFlurryAgentProxy();

        // With a null key the builder is never built, so Flurry stays uninitialized while the
        // proxy exists; later store calls still go through the proxy.
        if (apiKey == null) {
            IllegalArgumentException undefinedFlurryApiKey = new IllegalArgumentException("Cannot initialize without API key");
            SnoopyUtils.logException(undefinedFlurryApiKey, mEnvironment);
            return;
        }

        // Logging is on for Basic and every level at or above it by value, not only for Debug.
        boolean isLoggingEnabled = (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal());

        // An empty or null versionName falls back to the package version, which may itself be
        // null.
        if (TextUtils.isEmpty(versionName)) {
            versionName = getAppVersion(context);
        }

        // Constructing the Flurry builder
        FlurryAgent.Builder builder = new FlurryAgent.Builder()
                .withLogEnabled(isLoggingEnabled).withPulseEnabled(pulseEnabled)
                .withIncludeBackgroundSessionsInMetrics(includeBackgroundSessionsInMetrics)
                .withConsent(consent)
                .withListener(new FlurryAgentListener() {
                    // Each new Flurry session copies its session id into YI13N as a global
                    // parameter, but only once a YI13N instance exists.
                    @Override
                    public void onSessionStarted() {
                      e_2 yi13NInstance = YSNYI13NUtil.getYI13NInstance();
                      if (yi13NInstance != null) {
                        yi13NInstance.a(YSN_FLURRY_SESSION_ID, FlurryAgent.getSessionId());
                      }
                    }
                });
        if (modules != null) {
          for (FlurryModule module : modules) {
            builder.withModule(module);
          }
       }
        // Version and location settings go to the proxy before build, so they are in place when
        // the agent starts.
        mFlurryAgentProxy.setVersionName(versionName);
        mFlurryAgentProxy.setReportLocation(isReportLocation);
        builder.build(context, apiKey);
    }

    /**
     * Store an analytics event in Flurry.
     * @param event Snoopy analytics event
     */
    @Override
    public void store(YSNEvent event) {
        // A null result from the conversion is replaced with an empty map so the filters and put
        // calls below never see null.
        Map<String, String> params = SnoopyUtils.getStringMapFromObjectMap(event.mParams);

        if (params == null) {
            params = new HashMap<String, String>();
        }
        Map<String, String> filteredParams;
        
        switch (event.mEventType) {
            case SCREENVIEW:
                filteredParams =
                        SnoopyUtils.getParamMapFilteredByPriorityFromMap(params, event.mParamPriority,
                                YSN_MAX_PARAMS_LIMIT - 1);
                filteredParams.put("screen_name", event.mEventName);
                mFlurryAgentProxy.logEvent(SCREENVIEW_EVENT_NAME, filteredParams);
                break;

            case LIFECYCLE:
                filteredParams =
                        SnoopyUtils.getParamMapFilteredByPriorityFromMap(params, event.mParamPriority,
                                YSN_MAX_PARAMS_LIMIT - 1);
                // The cached bcookie takes the slot reserved by the limit minus one above, so the
                // total stays within YSN_MAX_PARAMS_LIMIT.
                filteredParams.put("bcookie", YIDCookie.getCachedBcookie());
                mFlurryAgentProxy.logEvent(event.mEventName, filteredParams);
                break;

            case STANDARD:
            case NOTIFICATION:
                filteredParams =
                        SnoopyUtils.getParamMapFilteredByPriorityFromMap(params, event.mParamPriority, YSN_MAX_PARAMS_LIMIT);
                mFlurryAgentProxy.logEvent(event.mEventName, filteredParams);
                break;

            case TIMED_START:
                filteredParams =
                        SnoopyUtils.getParamMapFilteredByPriorityFromMap(params, event.mParamPriority, YSN_MAX_PARAMS_LIMIT);
                // A TIMED_START event that is not a YSNTimedEvent is dropped here without being
                // forwarded to Flurry.
                if (event instanceof YSNTimedEvent) {
                    YSNTimedEvent timedEvent = (YSNTimedEvent) event;
                    mFlurryAgentProxy.startTimedEvent(event.mEventName, filteredParams, timedEvent.isTimed());
                }
                break;
            case TIMED_END:
                filteredParams =
                        SnoopyUtils.getParamMapFilteredByPriorityFromMap(params, event.mParamPriority, YSN_MAX_PARAMS_LIMIT);
                mFlurryAgentProxy.endTimedEvent(event.mEventName, filteredParams);
                break;
            default:
                break;
        }

        // The warning fires only when the caller gave no priority list and more than
        // YSN_MAX_PARAMS_LIMIT raw parameters, for example 12 params and a null priority.
        if (event.mParams != null && event.mParams.size() > YSN_MAX_PARAMS_LIMIT && event.mParamPriority == null) {
            Log.a(
                    "Flurry limits the number of parameters;"
                            + YSN_MAX_PARAMS_LIMIT + " parameters were selected alphabetically. "
                            + "Set paramPriority to override.");
        }
    }

    /**
     * Set request scoped parameters
     * @param name parameter name
     * @param value parameter value
     */
    @Override
    public void setGlobalParameter(String name, String value) {
        // Each string global goes out under its own name.
        mFlurryAgentProxy.setGlobalParameter(name, value);
    }

    @Override
    public void setGlobalParameter(String name, Integer value) {
        // A null value sends a GlobalParam event with a null parameter map.
        Map<String, String> params = null;
        if (value != null) {
            params = new HashMap<String, String>();
            params.put(name, String.valueOf(value));
        }
        // Flurry doesn't support request scope parameter so log an event with the param and value.
        mFlurryAgentProxy.logEvent(GLOBAL_PARAM_EVENT_NAME, params);
    }

    private String getAppVersion(Context context) {
        String versionString = null;
        try {
            if (context != null) {
                PackageManager mgr = context.getPackageManager();
                if (mgr != null) {
                    PackageInfo info = mgr.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        // If we have both the version name and code, combine them
                        // Otherwise, use the version name alone when there is no version code
                        if (info.versionName != null && info.versionCode != 0) {
                            versionString = info.versionName + " (" + info.versionCode + ")";
                        } else if (info.versionCode == 0) {
                            versionString = info.versionName;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e("YSNFlurryForwardingStore", "Exception while parsing appverion " + exception.getMessage());
        } catch (Exception e) {
            // Only DeadObjectException is logged and swallowed; any other exception is rethrown to
            // the caller.
            if (e instanceof DeadObjectException) {
                Log.e("YSNFlurryForwardingStore", "DeadObjectException " + e.getMessage());
            } else {
                throw e;
            }
        }
        return versionString;
    }

    /**
     * This code tells the two stores apart: 1 here, 2 for the YI13N store.
     */
    @Override
    public int getValidReasonCodeForStore() {
        return 1;
    }
}
