/*
 * Three states of native crash handling: not yet decided, on, or off.
 */
package com.yahoo.mobile.client.share.crashmanager;

enum NativeStatus {
    UNINITIALIZED,
    ENABLED,
    DISABLED
}
