package com.yahoo.mobile.client.share.activity;

import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.libs.R;

/** After layout, makes the avatar square (its orb is drawn only on a square) on its shorter side. */
class AvatarLayoutRunnable implements Runnable {
    private final ManageAccountsAvatarFragment fragment;
    private final View root;

    AvatarLayoutRunnable(ManageAccountsAvatarFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void run() {
        View avatar = root.findViewById(R.id.account_img_avatar);
        int side = Math.min(avatar.getWidth(), avatar.getHeight());
        if (side > 0 && avatar.getWidth() != avatar.getHeight()) {
            ViewGroup.LayoutParams params = avatar.getLayoutParams();
            params.width = side;
            params.height = side;
            avatar.setLayoutParams(params);
        }
    }
}
