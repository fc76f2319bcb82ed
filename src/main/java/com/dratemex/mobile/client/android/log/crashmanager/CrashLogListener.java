package com.dratemex.mobile.client.android.log.crashmanager;

import com.dratemex.mobile.client.android.log.LogListener;

/**
 * Represent a logger to be used by the SDK.
 */
public interface CrashLogListener extends LogListener {
}
