/*
 * Declares an empty final class with no fields or methods.
 */
package com.quatador.mobile.analytics;

public final class AnalyticsMarker {

}
