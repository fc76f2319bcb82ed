package com.yahoo.mobile.client.share.activity;

/** Told which channel the user chose to get a second challenge code on. */
public interface CodeChoiceListener {
    /** channelType is "sms", "voice" or, for email, anything else. */
    void onCodeChosen(String channelId, String channelType);
}
