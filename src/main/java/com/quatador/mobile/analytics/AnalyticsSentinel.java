/*
 * Declares an empty final class with no fields or behavior.
 */
package com.quatador.mobile.analytics;

public final class AnalyticsSentinel {

}
