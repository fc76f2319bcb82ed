package com.cyratra.android.listeners;

/**
 * Callbacks of a Classic unit: its recommendations arrived or failed, it was resized, an item was
 * clicked. Each has an empty default, so a listener overrides only what it needs.
 */
public abstract class TBLClassicListener {

    /** Called when the unit's recommendations arrived. */
    public void onAdReceiveSuccess() {
    }

    /** Called when the unit's recommendations failed to arrive. */
    public void onAdReceiveFail(String error) {
    }

    /** Called when the unit's content took a new height, in pixels. */
    public void onResize(int height) {
    }

    /**
     * Called when an item is clicked; true lets the SDK open the click URL, false means the app
     * handles it.
     */
    public boolean onItemClick(String placementName, String clickUrl, String organicType, boolean isOrganic,
            String thumbnailId) {
        return true;
    }
}
