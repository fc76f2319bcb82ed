package com.yahoo.mobile.client.android.homerun.fragment;

import android.view.View;

/** Save (or remove from saved): the host saves the story or takes it off the list. The overlay closes. */
class SaveClickListener implements View.OnClickListener {
    private final ShareOverlayFragment overlay;

    SaveClickListener(ShareOverlayFragment overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        ShareListener listener = overlay.listener;
        overlay.dismiss();
        listener.onSave();
    }
}
