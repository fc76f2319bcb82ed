/*
 * Attach-state listener whose attach and detach callbacks both do nothing, so registering it
 * changes nothing.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.view.View;

public final class NoOpAttachStateListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
