// Stand-in for the OnePush comet push SDK (no Maven artifact): its one-time setup (e, d) and the
// subscription of an account's credential. There is no comet server here: a subscription is kept
// in this process and acknowledged to its listener.
package com.yahoo.onepush.notification;

import android.content.Context;

import com.yahoo.onepush.notification.registration.credential.UserCredential;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class c {
    /** Set once the SDK is set up in this process. */
    public static final AtomicBoolean e = new AtomicBoolean(false);
    public static Context d;
    private static final c instance = new c();

    /** The subscribed credentials' user names, with their delivery and whether the new endpoint serves them. */
    public final Map<String, String> subscriptions = new ConcurrentHashMap<>();

    public interface ApplicationData {
        Map<String, String> get();
    }

    public interface RegistrationListener {
        void onSuccess();

        void onFailure(int code, String message);
    }

    public static c a() {
        return instance;
    }

    /**
     * Subscribes the credential's user for notifications of the given type, with the app's data.
     * @throws IllegalArgumentException when the credential holds no user or no session cookie
     */
    public void b(UserCredential credential, NotificationType type, ApplicationData appData, RegistrationListener listener, boolean newEndpoint) {
        credential.check();
        appData.get();
        subscriptions.put(credential.user, type + (newEndpoint ? "/new" : "/classic"));
        listener.onSuccess();
    }
}
