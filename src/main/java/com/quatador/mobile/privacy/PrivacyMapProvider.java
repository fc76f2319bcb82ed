/*
 * Single-method interface for any source that exposes its values as a HashMap.
 */
package com.quatador.mobile.privacy;

import java.util.HashMap;

public interface PrivacyMapProvider {

    HashMap getValues();
}
