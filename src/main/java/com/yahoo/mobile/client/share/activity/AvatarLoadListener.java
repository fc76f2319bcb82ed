/*
 * Relays the upload events of a new avatar to whatever callback the account screen currently keeps
 * in accountCallback.
 */
package com.yahoo.mobile.client.share.activity;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.share.account.AccountCallback;

/** Hands a new avatar's upload to the avatar that the screen attached; a stored upload shows the new image. */
class AvatarLoadListener implements AccountCallback {
    private final ManageAccountsActivity activity;
    private final Bitmap avatar;

    AvatarLoadListener(ManageAccountsActivity activity, Bitmap avatar) {
        this.activity = activity;
        this.avatar = avatar;
    }

    @Override
    public void onAvatarLoading() {
        // With no callback attached, each event is dropped.
        if (activity.accountCallback != null) {
            activity.accountCallback.onAvatarLoading();
        }
    }

    @Override
    public void onAvatarLoaded(Bitmap loaded) {
        // Passes on the bitmap given at construction, not the one this event carries, so the
        // avatar shows the image handed to this listener.
        if (activity.accountCallback != null) {
            activity.accountCallback.onAvatarLoaded(avatar);
        }
    }

    @Override
    public void onAvatarLoadFailed() {
        if (activity.accountCallback != null) {
            activity.accountCallback.onAvatarLoadFailed();
        }
    }
}
