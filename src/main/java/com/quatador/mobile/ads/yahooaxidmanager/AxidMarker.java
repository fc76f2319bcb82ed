/*
 * Empty interface with no methods; implementing it only tags a class with this type.
 */
package com.quatador.mobile.ads.yahooaxidmanager;

public interface AxidMarker {
}
