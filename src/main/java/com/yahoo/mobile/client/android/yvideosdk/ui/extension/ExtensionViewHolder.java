/*
 * A RecyclerView view holder that only wraps the given item view.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ExtensionViewHolder extends RecyclerView.ViewHolder {
    public ExtensionViewHolder(View view) {
        super(view);
    }
}
