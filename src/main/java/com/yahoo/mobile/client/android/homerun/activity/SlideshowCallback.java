package com.yahoo.mobile.client.android.homerun.activity;

/** Told when the slideshow saves its story for later or takes it off that list. */
public interface SlideshowCallback {
    void onSavedChanged(boolean saved);
}
