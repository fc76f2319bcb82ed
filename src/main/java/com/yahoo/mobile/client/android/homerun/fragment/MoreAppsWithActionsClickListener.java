/*
 * Because addView appends to the end of shareLayout, the bottom separator and the action rows are
 * removed and added back, so the extra app rows come before them.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.view.View;

/** "More apps" above the action rows: the extra apps' rows take its place, then the actions. */
class MoreAppsWithActionsClickListener implements View.OnClickListener {
    private final ShareOverlayFragment overlay;
    private final View[] actions;

    MoreAppsWithActionsClickListener(ShareOverlayFragment overlay, View saveButton, View likeButton, View dislikeButton) {
        this.overlay = overlay;
        // Kept in this order, so they are added back in it. Any entry may be null when the overlay
        // lacks that view, and the loops below skip it.
        this.actions = new View[] {overlay.separatorBottom, saveButton, likeButton, dislikeButton};
    }

    @Override
    public void onClick(View v) {
        overlay.shareLayout.removeView(overlay.moreAppsView);
        for (View action : actions) {
            if (action != null) {
                overlay.shareLayout.removeView(action);
            }
        }
        for (View row : overlay.extraButtons) {
            overlay.shareLayout.addView(row);
        }
        for (View action : actions) {
            if (action != null) {
                overlay.shareLayout.addView(action);
            }
        }
    }
}
