package com.yahoo.mobile.client.share.sidebar.util;

import com.yahoo.mobile.client.share.sidebar.adapter.AccountEntry;

/** Hears the account that the user picks in the sidebar's identity popup. */
public interface AccountListener {
    void onAccountSelected(AccountEntry entry);
}
