package com.quatador.mobile.privacy;

import java.util.Map;

/**
 * Implementations that do not override section or action report them as empty strings.
 */
public interface PrivacyEvent {

    public default String getSection() {
        return "";
    }

    public default String getAction() {
        return "";
    }

    public Map getParams();

    public String getName();

    // A user of the privacy SDK is an event source too: its name is its GUID (empty for the
    // device) and its params are its auth headers.
    public default String getGuid() {
        String name = getName();
        return name == null ? "" : name;
    }

    @SuppressWarnings("unchecked")
    public default Map<String, String> getAuthHeaders() {
        return (Map<String, String>) getParams();
    }

    public default String getBrand() {
        return "";
    }

    public default String getLoginHint() {
        return null;
    }

    // Hands the account's current auth headers to the callback; an account that must fetch them
    // first overrides this.
    public default void fetchAuthHeaders(android.content.Context context, kotlin.jvm.functions.Function1<? super Map<String, String>, kotlin.Unit> callback) {
        callback.invoke(getAuthHeaders());
    }
}
