/*
 * Describes an event by name, OpenTelemetry log severity and a string-to-string parameter map.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event;

import io.opentelemetry.api.logs.Severity;

import java.util.HashMap;

public interface AxidEvent {
    String getName();

    Severity getSeverity();

    HashMap<String, String> getParams();
}
