package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

/** The crash manager as a client that it registers with the privacy SDK. */
final class PrivacyClient {
    final Application app;

    PrivacyClient(Application app) {
        this.app = app;
    }
}
