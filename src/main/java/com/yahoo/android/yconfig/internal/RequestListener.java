package com.yahoo.android.yconfig.internal;

/** Listener attached to a network request. For internal use only. */
public interface RequestListener {
}
