package com.yahoo.mobile.client.share.sidebar;

/** Marks a sidebar entry whose row a custom adapter makes instead of the sidebar adapter. */
public interface CustomAdapterItem {
}
