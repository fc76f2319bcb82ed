/*
 * Removes the overlay's "more apps" row and appends the extra app rows to shareLayout. The save
 * row is taken out and added back, so it ends up after the extra rows.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.view.View;

/** "More apps": the extra apps' rows take its place, before the save row. */
class MoreAppsClickListener implements View.OnClickListener {
    private final ShareOverlayFragment overlay;
    private final View saveButton;

    MoreAppsClickListener(ShareOverlayFragment overlay, View saveButton) {
        this.overlay = overlay;
        this.saveButton = saveButton;
    }

    @Override
    public void onClick(View v) {
        overlay.shareLayout.removeView(overlay.moreAppsView);
        // Null when the overlay has no save row; then the extra rows just go at the end.
        if (saveButton != null) {
            overlay.shareLayout.removeView(saveButton);
        }
        for (View row : overlay.extraButtons) {
            overlay.shareLayout.addView(row);
        }
        if (saveButton != null) {
            overlay.shareLayout.addView(saveButton);
        }
    }
}
