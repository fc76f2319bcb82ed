package com.yahoo.mobile.client.android.yvideosdk.ui.extension;

import android.view.View;

import androidx.recyclerview.widget.p1;

/**
 * Holds only the item view for the adapter.
 */
public final class ExtensionViewHolder extends p1 {
    public ExtensionViewHolder(View view) {
        super(view);
    }
}
