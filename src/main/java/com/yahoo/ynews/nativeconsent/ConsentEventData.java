/*
 * A privacy event that carries only a name: getName returns the string given at construction, and
 * getParams always returns an empty map.
 */
package com.yahoo.ynews.nativeconsent;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class ConsentEventData implements com.quatador.mobile.privacy.PrivacyEvent {
    public final String name;

    public ConsentEventData(String str) {
        this.name = str;
    }

    @Override
    public final Map getParams() {
        return MapsKt.emptyMap();
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
