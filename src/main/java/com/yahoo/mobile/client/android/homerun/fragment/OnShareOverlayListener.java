package com.yahoo.mobile.client.android.homerun.fragment;

/** The share overlay's host, under the name the slideshow implements it by. */
public interface OnShareOverlayListener extends ShareListener {
}
