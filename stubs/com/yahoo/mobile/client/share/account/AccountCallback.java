package com.yahoo.mobile.client.share.account;

import android.graphics.Bitmap;

/**
 * Stand-in for the sign-in SDK's account callback (a sign-in service is not rebuilt): a crumb
 * refresh's or an account request's result, and how a new avatar's upload stands. Each caller
 * takes the callbacks that it waits for.
 */
public interface AccountCallback {
    default void onSuccess(String accessCrumb) {
    }

    default void onFailure() {
    }

    default void onAvatarLoading() {
    }

    default void onAvatarLoaded(Bitmap avatar) {
    }

    default void onAvatarLoadFailed() {
    }
}
