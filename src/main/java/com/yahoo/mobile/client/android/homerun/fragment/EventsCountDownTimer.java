package com.yahoo.mobile.client.android.homerun.fragment;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Counts down to the target time (milliseconds since the epoch) and shows the days, hours and
 * minutes left in the countdown fragment; at the end its timer listener hides the header.
 */
public class EventsCountDownTimer extends CountDownTimer {
    private final EventsTimerFragment fragment;

    public EventsCountDownTimer(EventsTimerFragment fragment, long targetTime, long interval) {
        super(targetTime - System.currentTimeMillis(), interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long minutes = millisUntilFinished / 60000;
        fragment.daysView.setText(String.valueOf(minutes / (24 * 60)));
        fragment.hoursView.setText(String.format(Locale.US, "%02d", minutes / 60 % 24));
        fragment.minutesView.setText(String.format(Locale.US, "%02d", minutes % 60));
    }

    @Override
    public void onFinish() {
        if (fragment.timerListener != null) {
            fragment.timerListener.hideTimerHeader();
        }
    }
}
