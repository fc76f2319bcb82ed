package com.cyratra.android.global_components.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Trigger values for the fetch request event.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TBLFetchTrigger {

    /**
     * Config is ready and available for use
     */
    String CONFIG_READY = "config ready";

    /**
     * Fetch request timed out
     */
    String TIMEOUT = "timeout";

    /**
     * Config fetch failed
     */
    String CONFIG_FAILED = "config failed";

    /**
     * Config request was never sent
     */
    String CONFIG_REQUEST_NOT_SENT = "config request not sent";
}
