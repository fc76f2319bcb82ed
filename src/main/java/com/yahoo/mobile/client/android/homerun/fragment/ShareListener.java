package com.yahoo.mobile.client.android.homerun.fragment;

/** The host of the share overlay, which answers its save, like and dislike rows. */
public interface ShareListener {
    void onSave();

    void onLike();

    void onDislike();
}
