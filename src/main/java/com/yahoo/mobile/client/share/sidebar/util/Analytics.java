/*
 * Turns sidebar user actions into analytics events that are sent through YwaEventTracker. Each
 * track method returns early when tracking is disabled, then picks an event name and action. It
 * takes position, section and level from the item's tracking info and passes a label or
 * destination string to logEvent. logEvent builds the AnalyticsParams and hands them to sendEvent.
 * The enabled flag is mutable state on the single shared instance: clearing it silences logEvent,
 * but a direct call to sendEvent still sends.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.util.Log;

import com.yahoo.analytics.tracking.AnalyticsParams;
import com.yahoo.mobile.client.android.tracking.YwaEventTracker;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

public class Analytics {
    
    /**
     * Assigned in the static initializer, so getInstance never returns null once the class has
     * loaded.
     */
    private static Analytics instance;
    
    public static final Analytics getInstance() {
        return instance;
    }
    private boolean enabled = true;

    /*
     * Enable or disable analytics
     * @param enable - set true to enable analytics
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }
    
    static {
        instance = new Analytics();
    }

    // Not Public
    protected Analytics(){}
    
    
    /**
     * The item's own tracking label wins unless it is null or only whitespace; then info.name is
     * used. For example, a label of "  " with info.name "Mail" gives "Mail". If info is null, the
     * blank or null label is returned unchanged.
     */
    private String resolveLabel(final Analytics$ItemTrackingInfo info, SidebarMenuItem item) {
        String label = item.getTrackingLabel();
        if ((label == null || label.trim().length() == 0) && info != null) {
            label = info.name;
        }
        return label; 
    }
    
    public void trackInProductTap(final SidebarMenuItem item) {
        if (!enabled) return;

        final Analytics$ItemTrackingInfo info = item.getTrackingInfo();
        // The resolved label is the last argument, so it is sent as sb_dest.
        logEvent("sbsdk_in_product_navigation", info, TrackingAction.TAP, null, resolveLabel(info,item));
    }

    public void trackSystemStatusTap(final SidebarMenuItem item) {
        if (!enabled) return;

        final Analytics$ItemTrackingInfo info = item.getTrackingInfo();
        logEvent("sbsdk_system_status", info, TrackingAction.TAP, null, resolveLabel(info,item));
    }

    public void trackInProductExpansion(final SidebarMenuItem item, final boolean expanded) {
        if (!enabled) return;

        final Analytics$ItemTrackingInfo info = item.getTrackingInfo();
        if (expanded) {
            logEvent("sbsdk_in_product_navigation", info, TrackingAction.EXPAND, null, 
                    resolveLabel(info,item));
        } else {
            logEvent("sbsdk_in_product_navigation", info, TrackingAction.COLLAPSE, null, 
                    resolveLabel(info,item));
        }
    }
    
    public void trackNavigationExpansion(final SidebarMenuItem item, final boolean expanded) {
        if (!enabled) return;

        final Analytics$ItemTrackingInfo info = item.getTrackingInfo();
        if (expanded) {
            logEvent("sbsdk_navigation", info, TrackingAction.EXPAND, null, 
                    resolveLabel(info,item));
        } else {
            logEvent("sbsdk_navigation", info, TrackingAction.COLLAPSE, null, 
                    resolveLabel(info,item));
        }
    }
    
    public void trackNavigationDestination(final TrackingDestination dest) {
        if (!enabled) return;

        logEvent("sbsdk_navigation", null, TrackingAction.TAP, null, dest.value);
    }
    
    public void trackNavigationTap(final SidebarMenuItem item) {
        if (!enabled) return;

        final Analytics$ItemTrackingInfo info = item.getTrackingInfo();
        // Unlike the other item taps, this sends only the tracking info's name and never the
        // item's tracking label, and it sends null when there is no info.
        logEvent("sbsdk_navigation", info, TrackingAction.TAP, null, info != null ? info.name : null);
    }

    public void trackAppLaunch(final Analytics$ItemTrackingInfo info, final int openMode) {
        if (!enabled) return;

        String destination;
        // openMode 2 maps to the app store and 3 to the browser; every other value maps to the
        // app. info must not be null, because info.name is read below.
        if (openMode == 2) {
            destination = TrackingDestination.APPSTORE.value;
        } else if (openMode == 3) {
            destination = TrackingDestination.BROWSER.value;
        } else {
            destination = TrackingDestination.APP.value;
        }
        logEvent("sbsdk_app_launch", info, TrackingAction.TAP, info.name, destination);
    }

    public void trackBrowserLaunch(final SidebarMenuItem item, final int position) {
        if (!enabled) return;

        String destination = TrackingDestination.BROWSER.value;
        final Analytics$ItemTrackingInfo info = item.getTrackingInfo();
        // Sets position on the info object returned by getTrackingInfo, so sb_pos reports the
        // caller's position. That info must not be null.
        info.position = position;
        logEvent("sbsdk_app_launch", info, TrackingAction.TAP, info.name, destination);
    }

    public void trackSidebarVisibility(boolean visible, TrackingAction action, TrackingDestination dest) {
        // There is no enabled check here, but logEvent checks the flag itself, so disabled
        // tracking still suppresses these events.
        logEvent(visible ? 
                "sbsdk_show_sidebar" : "sbsdk_close_sidebar",
                null, action, null, dest.value);
    }
    
    public void trackFooterTap(TrackingDestination dest) {
        if (!enabled) return;

        logEvent("sbsdk_footer_tap", null, TrackingAction.TAP, null, dest.value);
    }

    public void trackEditMode(boolean on) {
        if (!enabled) return;

        // These events carry no tracking info, application or destination, so only sdk_name and
        // sb_act are sent.
        logEvent(on ? "sbsdk_edit_mode_show" : "sbsdk_edit_mode_close", null, TrackingAction.TAP, null, null);
    }
    

    /**
     * sdk_name is always set, the three sb_ position fields are set only with info, and every
     * other param only when it is non-null. For example, trackFooterTap(dest) sends sdk_name "sb",
     * sb_act set to the TAP value and sb_dest set to dest.value.
     */
    public void logEvent(String event, Analytics$ItemTrackingInfo info, TrackingAction action, String application, String destination) {
        if (!enabled) return;

        final AnalyticsParams params = new AnalyticsParams();
        // Required
        params.put("sdk_name","sb");
        if (info != null) {
            params.put("sb_pos", info.position);
            params.put("sb_sec", info.section);
            params.put("sb_level", info.level);
        }

        // Optional
        if (action != null) {
            params.put("sb_act", action.value);
        }
        if (application != null) {
            params.put("sb_app", application);
        }
        if (destination != null) {
            params.put("sb_dest", destination);
        }
        
        
        // The check avoids formatting the message unless verbose logging is enabled for this tag.
        if (Log.isLoggable("YWA-Analytics", Log.VERBOSE)) {
            Log.v("YWA-Analytics", String.format("YWA event: %1$s {%2$s}", event, params));
        }
        sendEvent(event, params);
    }

    /**
     * Log an event that includes params to capture additional context fields
     * @param eventId the id of the event to send
     * @param params the params to send with the event
     */
    public void sendEvent(final String eventId, final AnalyticsParams params) {
        // Does not check the enabled flag. It forwards the event id and params with the fixed
        // arguments true and 3.
        YwaEventTracker.getInstance()
                .logEvent(eventId, true, params, 3);
    }
}
