/*
 * Sets up and tears down the shared common services as one core module, and exposes values of the
 * current session through its common-session data. init calls getInstance on each provider and
 * manager so each singleton exists before use, and destroy releases them and then unregisters the
 * session data class. Every session accessor finds the current session through the session manager
 * and returns a fixed default when there is none: null for strings and maps, 0 for times and
 * offsets, -1 for length. Setters then do nothing.
 */
package com.flurry.android.impl.common;

import android.content.Context;

import com.flurry.android.impl.common.content.IdProvider;
import com.flurry.android.impl.common.content.LocaleProvider;
import com.flurry.android.impl.common.content.LocationProvider;
import com.flurry.android.impl.common.content.NetworkStateProvider;
import com.flurry.android.impl.common.content.PhoneProvider;
import com.flurry.android.impl.common.content.VersionProvider;
import com.flurry.android.impl.common.network.HttpRequestManager;
import com.flurry.android.impl.common.session.FlurryCommonSession;
import com.flurry.android.impl.core.FlurryCore;
import com.flurry.android.impl.core.OriginAttribution;
import com.flurry.android.impl.core.event.EventManager;
import com.flurry.android.impl.core.module.IFlurryModule;
import com.flurry.android.impl.core.session.FlurrySession;
import com.flurry.android.impl.core.session.FlurrySessionManager;
import com.flurry.android.impl.core.settings.FlurrySettings;

import java.util.Map;

public class FlurryCommonModule implements IFlurryModule {

    /**
     * Returns whatever module the core holds for this class, cast to this type.
     */
    public static synchronized FlurryCommonModule getInstance() {
        return (FlurryCommonModule) FlurryCore.getInstance().getModule(FlurryCommonModule.class);
    }

    @Override
    public void init(Context context) {
        FlurrySession.register(FlurryCommonSession.class);
        // These getInstance calls run only to create each singleton now; their results are
        // dropped.
        EventManager.getInstance();
        FlurrySettings.getInstance();
        OriginAttribution.getInstance();
        NetworkStateProvider.getInstance();
        IdProvider.getInstance();
        PhoneProvider.getInstance();
        LocationProvider.getInstance();
        VersionProvider.getInstance();
        LocaleProvider.getInstance();
        HttpRequestManager.getInstance();
    }

    @Override
    public void destroy() {
        // Releases singletons in close to the opposite order from init, and finishes by
        // unregistering the session class that init registered first.
        HttpRequestManager.destroyInstance();
        LocaleProvider.destroyInstance();
        VersionProvider.destroyInstance();
        IdProvider.destroyInstance();
        LocationProvider.destroyInstance();
        PhoneProvider.destroyInstance();
        NetworkStateProvider.destroyInstance();
        OriginAttribution.destroyInstance();
        FlurrySettings.destroyInstance();
        EventManager.destroyInstance();
        FlurrySession.unregister(FlurryCommonSession.class);
    }

    public String getSessionId() {
        FlurryCommonSession session = getCommonSession();
        return session != null ? session.getSessionId() : null;
    }

    private FlurryCommonSession getCommonSession() {
        return getCommonSession(FlurrySessionManager.getInstance().getCurrentSession());
    }

    /**
     * A null session gives null; otherwise this returns the data the session stores under
     * FlurryCommonSession, cast to that type.
     */
    private FlurryCommonSession getCommonSession(FlurrySession session) {
        return session == null ? null : (FlurryCommonSession) session.getModuleData(FlurryCommonSession.class);
    }

    public long getSessionStartTime() {
        FlurryCommonSession session = getCommonSession();
        return session != null ? session.getSessionStartTime() : 0;
    }

    public long getSessionStartElapsedRealtime() {
        FlurryCommonSession session = getCommonSession();
        return session != null ? session.getSessionStartElapsedRealtime() : 0;
    }

    public long getSessionLength() {
        FlurryCommonSession session = getCommonSession();
        // The -1 default lets callers tell "no session" apart from a real session whose length is
        // 0.
        return session != null ? session.getSessionLength() : (-1);
    }

    public long getTimeOffset() {
        FlurryCommonSession session = getCommonSession();
        return session != null ? session.getTimeOffset() : 0;
    }

    public long getPauseTime() {
        FlurryCommonSession session = getCommonSession();
        return session != null ? session.getPauseTime() : 0;
    }

    public String getSessionOrigin() {
        FlurryCommonSession session = getCommonSession();
        return session != null ? session.getSessionOrigin() : null;
    }

    public void setSessionOrigin(String origin) {
        FlurryCommonSession session = getCommonSession();
        // With no current session the origin is dropped, so a later getSessionOrigin still returns
        // null.
        if (session != null) {
            session.setSessionOrigin(origin);
        }
    }

    public String getDeepLink() {
        FlurryCommonSession session = getCommonSession();
        return session != null ? session.getDeepLink() : null;
    }

    public void setDeepLink(String link) {
        FlurryCommonSession session = getCommonSession();
        if (session != null) {
            session.setDeepLink(link);
        }
    }

    public void addSessionProperty(String key, String value) {
        FlurryCommonSession session = getCommonSession();
        if (session != null) {
            session.addSessionProperty(key, value);
        }
    }

    public Map<String, String> getSessionProperties() {
        FlurryCommonSession session = getCommonSession();
        // Returns null, not an empty map, when there is no session, so callers must check before
        // iterating.
        return session != null ? session.getSessionProperties() : null;
    }

    public boolean isNetworkEnabled() {
        // Network state comes straight from the provider and works with or without a session.
        return NetworkStateProvider.getInstance().isNetworkEnabled();
    }

    public NetworkStateProvider.NetworkType getNetworkType() {
        return NetworkStateProvider.getInstance().getNetworkType();
    }
}
