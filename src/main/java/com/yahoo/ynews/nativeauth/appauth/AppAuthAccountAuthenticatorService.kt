package com.yahoo.ynews.nativeauth.appauth

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Account authenticator service. Every bind returns the binder of a newly created
 * [MultiRoleHelper].
 */
class AppAuthAccountAuthenticatorService : Service() {

    /**
     * The helper is not cached, so each bind gets its own instance.
     */
    override fun onBind(intent: Intent?): IBinder = MultiRoleHelper(this).iBinder
}
