/*
 * Declares an empty interface that adds no methods or behavior.
 */
package com.quatador.mobile.privacy;

public interface PrivacyMarker {

}
