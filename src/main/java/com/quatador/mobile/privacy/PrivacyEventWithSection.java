/*
 * PrivacyEvent like PrivacyEventData but also carrying a section given by the caller, which
 * getSection returns instead of an empty string.
 */
package com.quatador.mobile.privacy;

import java.util.Map;

 public final class PrivacyEventWithSection implements PrivacyEvent {

    public final String name;
    public final Object params;
    public final String action;
    public final String section;

    /**
     * The order is name, action, section, params; action and section are both strings, so swapping
     * them still compiles.
     */
    public PrivacyEventWithSection(String name, String action, String section, Map params) {
        this.name = name;
        this.params = params;
        this.action = action;
        this.section = section;
    }

     @Override
     public final String getSection() {
         return this.section;
     }

     @Override
     public final Map getParams() {
         return (Map) params;
     }

     @Override
     public final String getAction() {
         return this.action;
     }

     @Override
     public final String getName() {
         return this.name;
     }
}
