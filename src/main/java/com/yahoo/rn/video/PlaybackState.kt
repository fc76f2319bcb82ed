/*
 * Five states a player reports, from IDLE to ERROR.
 */
package com.yahoo.rn.video

internal enum class PlaybackState { IDLE, BUFFERING, READY, ENDED, ERROR }
