/*
 * Enum of the two ad break states, LOAD and PLAY.
 */
package com.yahoo.mobile.client.android.yvideosdk.ads;

public enum AdBreakState {

    LOAD,

    PLAY;
}
