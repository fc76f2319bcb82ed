/*
 * PrivacyEvent carrying a name, an action and a parameter map set once in the constructor; it has
 * no section, so getSection returns an empty string.
 */
package com.quatador.mobile.privacy;

import java.util.Map;

public final class PrivacyEventData implements PrivacyEvent {
    public final String name;
    /**
     * Stored as Object and cast back to Map in getParams; a null map passes through the cast as
     * null.
     */
    public final Object params;
    public final String action;

    public PrivacyEventData(String name, String action, Map params) {
        this.name = name;
        this.params = params;
        this.action = action;
    }

    @Override
    public final String getSection() {
        return "";
    }

    @Override
    public final Map getParams() {
        return (Map) params;
    }

    @Override
    public final String getAction() {
        return action;
    }

    @Override
    public final String getName() {
        return name;
    }
}
