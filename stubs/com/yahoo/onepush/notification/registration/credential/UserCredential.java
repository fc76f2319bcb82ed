// Stand-in for the OnePush comet push SDK (no Maven artifact): a user's credential for a
// subscription, the user name and the session (Y and T) cookies.
package com.yahoo.onepush.notification.registration.credential;

public final class UserCredential {
    public final String user;
    public final String cookies;

    public UserCredential(String user, String cookies) {
        this.user = user;
        this.cookies = cookies;
    }

    /** @throws IllegalArgumentException when the user or the cookies are empty */
    public void check() {
        if (user == null || user.isEmpty() || cookies == null || cookies.isEmpty()) {
            throw new IllegalArgumentException("empty credential");
        }
    }
}
