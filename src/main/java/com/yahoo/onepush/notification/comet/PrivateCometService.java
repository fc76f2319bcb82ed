/*
 * Configures a comet push service that authenticates with a cookie. The production flag picks both
 * the cometd endpoint passed to CometService and the Origin header. The non-empty baseUrl argument
 * is written as the cookie on the transport shared through CometService.transport.
 */
package com.yahoo.onepush.notification.comet;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.onepush.notification.comet.transport.Transport;
import com.yahoo.onepush.notification.registration.RegistrationHandler;

public final class PrivateCometService extends CometService {

    public PrivateCometService(final String baseUrl, final com.yahoo.onepush.notification.comet.client.CometClient.Listener cometdListener, final Context context, final RegistrationHandler registeredSubscriber, final boolean isProduction) {
        // The super call must come first, so an empty baseUrl is rejected only after CometService
        // has been constructed.
        super(getServicePathBasedOnEndpoint(isProduction), context, cometdListener, registeredSubscriber);
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("YTCookie is null or empty");
        }
        this.configureAuthentication(baseUrl, AuthenticationLevel.SUBSCRIBE_ONLY, isProduction);
    }

    private static String getServicePathBasedOnEndpoint(final boolean isProduction) {
        return (isProduction) ? "https://server.comet.push.example/cometd" : "https://pr.comet.push.example/comet";
    }

    public enum AuthenticationLevel {
        SUBSCRIBE_ONLY,
        ALL
    }

    private void configureAuthentication(final String ytCookie, final AuthenticationLevel authenticationLevel, final boolean isProduction) {
        if (authenticationLevel == null) {
            throw new IllegalArgumentException("authenticationLevel is null");
        }
        if (TextUtils.isEmpty(ytCookie)) {
            throw new IllegalArgumentException("YTCookie is null or empty");
        }
        // Writes to the static transport, so every instance shares one cookie and one Origin
        // value, and the last configured instance wins.
        final Transport transport = CometService.transport;
        transport.cookie = ytCookie;
        final String origin = isProduction ? "https://server.comet.push.example" : "https://pr.comet.push.example";
        transport.headers.put("Origin", origin);
    }
}
