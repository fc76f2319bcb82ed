package com.yahoo.mobile.client.android.homerun.fragment;

/**
 * Told when the events countdown has nothing left to count, so its header can go.
 */
public interface TimerListener {
    void hideTimerHeader();
}
