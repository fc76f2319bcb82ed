package com.yahoo.mobile.client.share.sidebar.adapter;

import android.graphics.drawable.Drawable;

/** An account of the sidebar's identity popup: its title, an optional subtitle and its avatar. */
public class AccountEntry {
    public String title;
    public String subtitle;
    /** The avatar, once had; else it is loaded from iconUrl. */
    public Drawable icon;
    public String iconUrl;
}
