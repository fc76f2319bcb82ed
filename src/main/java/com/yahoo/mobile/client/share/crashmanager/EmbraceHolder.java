package com.yahoo.mobile.client.share.crashmanager;

import embrace.EmbraceProxy;

/** The Embrace proxy, looked up on first use. */
final class EmbraceHolder {
    static final EmbraceProxy embrace = new EmbraceProxy();

    private EmbraceHolder() {}
}
