package com.cyratra.android.utils;

import android.content.Context;
import android.text.TextUtils;

public class TBLPushTrackingParamsReader {
    private static final String TAG = "PushTrackingReader";
    
    // UTM parameter keys
    public static final String KEY_UTM_SOURCE = "utm_source";
    public static final String KEY_UTM_MEDIUM = "utm_medium";
    
    // Session tracking keys
    private static final String KEY_LAST_APP_SESSION_ID = "last_app_session_id";
    private static final String KEY_UTM_STORED_TIMESTAMP = "utm_stored_timestamp";
    
    // Time of the first session check in this process, used for session detection
    private static long sProcessStartTime = 0;

    /**
     * Gets the stored utm_medium parameter, used to tell if the app was opened from a push notification
     * @param context Application context
     * @return The stored utm_medium value, or null if none is stored or the context is null
     */
    public static String getUtmMedium(Context context) {
        if (context == null) {
            return null;
        }
        return TBLSharedPrefUtil.getStringFromDefaultSharedPref(context, KEY_UTM_MEDIUM, null);
    }

    /**
     * Gets the stored utm_source parameter that indicates the source of the app open
     * @param context Application context
     * @return The stored utm_source value, or null if none is stored or the context is null
     */
    public static String getUtmSource(Context context) {
        if (context == null) {
            return null;
        }
        return TBLSharedPrefUtil.getStringFromDefaultSharedPref(context, KEY_UTM_SOURCE, null);
    }

    /**
     * Clears the UTM tracking parameters from SharedPreferences
     * @param context Application context
     */
    public static void clearUtmParams(Context context) {
        if (context == null) {
            return;
        }
        try {
            String utmSource = getUtmSource(context);
            String utmMedium = getUtmMedium(context);
            
            TBLSharedPrefUtil.removeFromDefaultSharedPref(context, 
                    KEY_UTM_SOURCE, 
                    KEY_UTM_MEDIUM,
                    KEY_LAST_APP_SESSION_ID,
                    KEY_UTM_STORED_TIMESTAMP);
            
            TBLLogger.d(TAG, "[ATTRIBUTION] Cleared UTM params from previous session (app was killed): utm_source=" + utmSource + ", utm_medium=" + utmMedium);
        } catch (Exception e) {
            TBLLogger.e(TAG, "[ATTRIBUTION] ERROR clearing UTM parameters from previous session", e);
        }
    }
    
    /**
     * Clears UTM parameters if they were stored before this process started (app was killed)
     * @param context Application context
     */
    public static void clearUtmParamsIfSessionChanged(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Initialize process start time once per process
            if (sProcessStartTime == 0) {
                sProcessStartTime = System.currentTimeMillis();
            }
            
            String storedUtmMedium = getUtmMedium(context);
            if (!TextUtils.isEmpty(storedUtmMedium)) {
                // Check if the stored UTM params were stored BEFORE this process started
                long storedTimestamp = TBLSharedPrefUtil.getLongFromDefaultSharedPref(
                        context, 
                        KEY_UTM_STORED_TIMESTAMP, 
                        0L);
                
                // A missing timestamp reads as 0 and is never cleared here.
                if (storedTimestamp > 0 && storedTimestamp < sProcessStartTime) {
                    // Stored before this process = app was killed and restarted
                    clearUtmParams(context);
                }
            }
        } catch (Exception e) {
            TBLLogger.e(TAG, "[ATTRIBUTION] ERROR checking session for UTM params clearing", e);
        }
    }

    /**
     * Checks if the app was opened from a push notification
     * @param context Application context
     * @return true if a utm_medium value is stored
     */
    public static boolean isFromPush(Context context) {
        if (context == null) {
            return false;
        }
        // Check if utm_medium is present
        String utmMedium = getUtmMedium(context);
        return !TextUtils.isEmpty(utmMedium);
    }
}
