/*
 * Binds one account to one row's tap. The container's listener is read at tap time, so a listener
 * set after the row is built still hears it, and with none the tap does nothing.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.view.View;

import com.yahoo.mobile.client.share.sidebar.adapter.AccountEntry;

/** A tapped identity row: tells the container's account listener which account was picked. */
class IdentityClickListener implements View.OnClickListener {
    private final SidebarIdentityContainer container;
    private final AccountEntry entry;

    IdentityClickListener(SidebarIdentityContainer container, AccountEntry entry) {
        this.container = container;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        if (container.accountListener != null) {
            container.accountListener.onAccountSelected(entry);
        }
    }
}
