package com.yahoo.doubleplay.common.network;

/** Told whether the device has a connected network after each connectivity change. */
public interface NetworkStateListener {

    void onConnected();

    void onDisconnected();
}
