/*
 * Forwards analytics events and global parameters to the instance returned by
 * YSNYI13NUtil.getYI13NInstance. The constructor first creates that instance from Properties built
 * from the space ID, environment, flush, location and log settings. store copies each incoming
 * event, adds container, sequence and SDK fields to the copy's params, builds a parameter object
 * from them, and picks a call by event type and by whether a space ID is set. Timed events are
 * paired by name: a start is kept in a per-instance map, and the matching end sends that stored
 * start event with the elapsed time added.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import com.yahoo.f.a.b_2;
import com.yahoo.f.a.c_2;
import com.yahoo.f.a.e_2;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy.YSNEnvironment;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy.YSNEventType;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy.YSNLogLevel;
import com.yahoo.mobile.client.android.snoopy.logger.YSNLogger;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

@Deprecated
public class YSNYI13NForwardingStore implements YSNEventStore {
    private static final String YSN_TIMED_EVENT_PARAM_NAME = "evtimed";
    private static final String TAG = "YSNYI13NForwardingStore";
    private YSNEnvironment mEnvironmentType;
    private Map<String,YSNEvent> mTimedEventsByNameMap;
    /**
     * Defaults to None, so an instance made with the no-argument constructor does no logging of
     * its own.
     */
    private YSNLogLevel mLogLevel = YSNLogLevel.YSNLogLevelNone;
    private static final String CONTAINER_TYPE = "container_type";
    private static final String CONTAINER_STATE = "container_state";
    private static final String SEQUENTIAL_ID = "snpy_event_seq_id";
    private static final String SDK_NAME = "sdk_name";
        
	public YSNYI13NForwardingStore(){

    }
    
	/**
     * Initializes the YI13N instance with properties built from the given settings.
     * @param application The Application object.  
     * @param context Android application context, used to read the application name.
     * @param spaceId App spaceId
     * @param environmentType Specifies the environment; development selects the staging mode
     */
    public YSNYI13NForwardingStore(Application application, Context context, long spaceId, YSNEnvironment environmentType, boolean isLocationEnabled, YSNLogLevel logLevel, boolean frequentFlush){
        // Must be set before initProperties, which reads it to choose devmode.
        mEnvironmentType = environmentType;
        mLogLevel = logLevel;
        mTimedEventsByNameMap = new HashMap<String,YSNEvent>();
        
        Properties props = initProperties(spaceId, getApplicationName(context), isLocationEnabled, logLevel, frequentFlush);
        // Init failures are logged through SnoopyUtils as an IllegalStateException instead of
        // being thrown, so construction still completes.
        try {
            YSNYI13NUtil.initYI13NInstance(application, props);
        } catch (Exception e) {
            SnoopyUtils.logException(new IllegalStateException(e.getMessage()),environmentType);
        }

        if (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            Log.b(TAG, "Forwarding store initialized");
        }
    }
    
    private Properties initProperties(long spaceId, String appName, boolean isLocationEnabled, YSNLogLevel logLevel, boolean frequentFlush){
        Properties props = new Properties();
        props.setProperty("appspid", Long.toString(spaceId));
        if (mEnvironmentType == YSNEnvironment.DEVELOPMENT) {
           props.setProperty("devmode", e_2.b_2.STAGING.toString());
        } else {
           props.setProperty("devmode", e_2.b_2.PROD.toString());
        }
        // flushfreq is set only on request; otherwise no value is given for it here.
        if (frequentFlush) {
            props.setProperty("flushfreq","3600");
        }
        
        props.setProperty("enable_location_logging", String.valueOf(isLocationEnabled));
        props.setProperty("appname", appName);

        // Console logging is on only at Verbose or above, so Basic still writes this store's own
        // log lines but leaves console logging off.
        if (logLevel.getVal() < YSNLogLevel.YSNLogLevelVerbose.getVal()) {
            props.setProperty("enable_console_logging", "false");
        } else {
            props.setProperty("enable_console_logging", "true");
        }

       return props;
    }

    /**
     * Store an analytics event
     * @param event Snoopy analytics event
     */
    @Override
    public void store(YSNEvent event) {
        // A null map is replaced on the caller's event itself, before the copy is made.
        if (event.mParams == null) {
            event.mParams = new HashMap<String, Object>();
        }
        
        YSNEvent notifiedEvent = null;
        // Copying through the YSNTimedEvent constructor keeps the start stamp, so a stored
        // TIMED_START copy can later report elapsed time.
        if (event instanceof YSNTimedEvent) {
            notifiedEvent = new YSNTimedEvent((YSNTimedEvent) event);
        } else {
            notifiedEvent = new YSNEvent(event);
        }
        
        String eventName = notifiedEvent.mEventName;
        
        // Extra fields go in before the parameters are built, so they are part of what every
        // branch below sends.
        putExtraParams(notifiedEvent);
        
        c_2 standardEventParams = getStandardEventParameters(notifiedEvent);
        
        b_2 linkViews = null;

        if (notifiedEvent.mLinkViews != null) {
            linkViews = new b_2 (notifiedEvent.mLinkViews);
        }

        YSNEvent timedEvent;
        
        switch (notifiedEvent.mEventType) {
            case STANDARD:
            case NOTIFICATION:
                // A positive space ID picks the overload that takes it; zero or a negative value
                // falls back to the call with name and parameters only.
                if (notifiedEvent.mSpaceid > 0) {
                    if (linkViews != null) {
                        YSNYI13NUtil.getYI13NInstance().a(notifiedEvent.mSpaceid, eventName, standardEventParams,
                                linkViews);
                    } else {
                        YSNYI13NUtil.getYI13NInstance().a(notifiedEvent.mSpaceid, eventName, standardEventParams);
                    }
                } else {
                    // Without a space id, link views are not passed
                    YSNYI13NUtil.getYI13NInstance().a(eventName, standardEventParams);
                }
                break;
            case LIFECYCLE:
                // The event name must match a LIFECYCLE_EVENT constant, or valueOf throws
                // IllegalArgumentException out of store.
                e_2.c_2 lifecycleEventType = getLifecycleEventType(notifiedEvent);
                YSNYI13NUtil.getYI13NInstance().a(lifecycleEventType, standardEventParams);
                break;
            case SCREENVIEW:
                if (notifiedEvent.mSpaceid > 0) {
                    if (linkViews != null) {
                        YSNYI13NUtil.getYI13NInstance().a(eventName, notifiedEvent.mSpaceid, standardEventParams,
                                linkViews);
                    } else {
                        YSNYI13NUtil.getYI13NInstance().a(eventName, notifiedEvent.mSpaceid, standardEventParams);
                    } 
                } else {
                    // Without a space id, link views are not passed for screen views either
                    YSNYI13NUtil.getYI13NInstance().b(eventName, standardEventParams);
                }
                break;
            case TIMED_START:
                if (notifiedEvent instanceof YSNTimedEvent) {
                    timedEvent = (YSNTimedEvent) notifiedEvent;
                    // Only a YSNTimedEvent is kept and sent; a second start with the same name
                    // replaces the first, so only the latest start is timed.
                    mTimedEventsByNameMap.put(eventName, timedEvent);
                    YSNYI13NUtil.getYI13NInstance().a(eventName, getStandardEventParameters(timedEvent));
                }
                break;
            case TIMED_END:
                // Only the stored start event is sent; the end event's own params are not sent,
                // and an end with no stored start sends nothing.
                YSNEvent tmpEvent = mTimedEventsByNameMap.get(eventName);

                if (tmpEvent != null && tmpEvent instanceof YSNTimedEvent) {
                    timedEvent = (YSNTimedEvent) tmpEvent;
                    long timeSinceEventCreation = ((YSNTimedEvent) tmpEvent).getTimeSinceEventCreation();
                    // Adds the elapsed milliseconds under evtimed; for example, a start stamped at
                    // 5,000 ms and an end at 7,300 ms put 2300.
                    timedEvent.mParams.put(YSN_TIMED_EVENT_PARAM_NAME, timeSinceEventCreation);
                    YSNYI13NUtil.getYI13NInstance().a(eventName, getStandardEventParameters(timedEvent));
                    // Removing the entry means a repeated end for the same name sends nothing
                    // until a new start arrives.
                    mTimedEventsByNameMap.remove(eventName);
                }
                break;     
            default:
                break;
        }
        // The logged event is the copy, so it includes the extra container, sequence and SDK
        // fields.
        if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.logEvent(notifiedEvent);
        }
    }
    
    private c_2 getStandardEventParameters(YSNEvent event) {
        // A null result from SnoopyUtils is replaced by a new empty object, so the fields below
        // still have somewhere to go.
        c_2 params = SnoopyUtils.getPageParamsFromMap(event.mParams);
        
        if (params == null) {
            params = new c_2();
        }
        
        // scrnname is passed only for screen views, while usergenf and etrg go with every event.
        if (event.mEventType == YSNEventType.SCREENVIEW) {
            params.a("scrnname", event.mEventName);
        }
        params.a("usergenf", event.mFromUserInteraction);
        params.a("etrg", event.mEventTrigger);
        return params;
    }
    
    private void putExtraParams(YSNEvent event) {
        if (event != null && event.mParams != null) {
            // Map.put replaces any caller-supplied value under these keys; the container fields
            // and sequence ID are put even when null, and the SDK name only when it is set.
            event.mParams.put(CONTAINER_TYPE, event.mContainerType);
            event.mParams.put(CONTAINER_STATE, event.mContainerState);
            event.mParams.put(SEQUENTIAL_ID, event.mSeqId);
            if (event.mSdkName != null) {
                event.mParams.put(SDK_NAME, event.mSdkName);
            }
        }
    }
    
    /**
     * Forwards request scoped parameter.
     * @param name parameter name
     * @param value parameter value
     */
    @Override
    public void setGlobalParameter(String name, String value) {
        YSNYI13NUtil.getYI13NInstance().a(name, value);
        
        if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.logInfo("Batch - " + name + ":" + value);
        }
    }

    @Override
    public void setGlobalParameter(String name, Integer value) {
        // The Integer overload passes the value on without converting it to a string.
        YSNYI13NUtil.getYI13NInstance().a(name, value);
        if (mLogLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.logInfo("Batch - " + name + ":" + value);
        }
    }

   /**
     * Retrieves the application name from the context object
     * @param context
     * @return the application label, or null if there is no application info
     */
    private String getApplicationName(Context context) {
        String appName = null;
        ApplicationInfo appInfo = context.getApplicationInfo();

        if (appInfo != null) {
            // A zero labelRes means there is no label resource, so the lookup is skipped and
            // loadLabel supplies the name.
            if (appInfo.labelRes != 0) {
                try {
                    appName = context.getString(appInfo.labelRes);
                } catch (Resources.NotFoundException e) {
                    Log.d(TAG, "Resource id not found!");
                }
            }
            // Also reached when the resource lookup failed, so a missing string resource still
            // yields a label from the package manager.
            if (appName == null) {
                appName = appInfo.loadLabel(context.getPackageManager()).toString();
            }
        }
        return appName;
    }
    
    private e_2.c_2 getLifecycleEventType(YSNEvent event) {
        YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT appLifecycleEvent = YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.valueOf(event.mEventName);
        e_2.c_2 yi13nAppLifecycleEvent = null;
        // Constants other than these four map to null, which is then passed on as the lifecycle
        // type.
        if (appLifecycleEvent == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_act) {
            yi13nAppLifecycleEvent = e_2.c_2.APP_ACTIVE;
        } else if (appLifecycleEvent == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_inact) {
            yi13nAppLifecycleEvent = e_2.c_2.APP_INACTIVE;
        } else if (appLifecycleEvent == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_start) {
            yi13nAppLifecycleEvent = e_2.c_2.APP_START;
        } else if (appLifecycleEvent == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_stop) {
            yi13nAppLifecycleEvent = e_2.c_2.APP_STOP;
        } 
        return yi13nAppLifecycleEvent;
    }

    @Override
    public int getValidReasonCodeForStore() {
        return 2;
    }
}
