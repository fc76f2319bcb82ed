/*
 * Builds a NetworkManager.NetworkException from a message and an integer code, first passing both
 * values with Locale.US and a template text to a helper and then storing the code again
 * separately.
 */
package com.quatador.mobile.privacy;

import java.util.Locale;

public final class NetworkExceptionFactory {


    public NetworkExceptionFactory() {
    }

    public static NetworkManager.NetworkException createNetworkException(String message, int i) {
        Locale locale = Locale.US;
        message = androidx.compose.foundation.contextmenu.l.s(new Object[]{i, message}, 2, locale, "Network error, code: %d, message: %s", "format(...)");
        return new NetworkManager.NetworkException(message, i);
    }
}
