/*
 * Hosts the account authenticator: each service instance builds one HomeRunAuthenticator in
 * onCreate and hands its binder to clients that bind.
 */
package com.yahoo.mobile.client.android.homerun.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HomeRunAuthenticatorService extends Service {

    private HomeRunAuthenticator authenticator;

    @Override
    public void onCreate() {
    	super.onCreate();
        authenticator = new HomeRunAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

}
