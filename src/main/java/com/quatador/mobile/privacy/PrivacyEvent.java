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
}
