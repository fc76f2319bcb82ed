package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

/** Registered with a toolbox to follow its presentations. */
public interface VideoPresentationListener {
}
