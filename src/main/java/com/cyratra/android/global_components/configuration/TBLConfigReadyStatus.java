package com.cyratra.android.global_components.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Status values for the config ready event.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TBLConfigReadyStatus {

    /**
     * Config fetched successfully
     */
    String SUCCESS = "success";

    /**
     * Config fetch timed out
     */
    String TIMEOUT = "timeout";

    /**
     * Config fetch failed
     */
    String FAILURE = "failure";
}
