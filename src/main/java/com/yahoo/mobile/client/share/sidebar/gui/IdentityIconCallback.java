package com.yahoo.mobile.client.share.sidebar.gui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.accountmanager.AccountImageLoader;
import com.yahoo.mobile.client.share.sidebar.adapter.AccountEntry;

/**
 * An identity row's loaded avatar: shown in the row's thumbnail and kept on the account, so that
 * the container's next refresh shows it without loading it again.
 */
class IdentityIconCallback implements AccountImageLoader.Callback {
    private final AccountEntry entry;
    private final ImageView thumbnail;

    IdentityIconCallback(SidebarIdentityContainer container, AccountEntry entry, ImageView thumbnail) {
        this.entry = entry;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onImageLoaded(Drawable image) {
        entry.icon = image;
        thumbnail.setImageDrawable(image);
    }
}
