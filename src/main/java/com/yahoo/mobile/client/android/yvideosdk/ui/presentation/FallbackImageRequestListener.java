package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

/**
 * The listener a sink keeps for the request of its fallback placeholder (the poster) image; the
 * sinks only hold it, so it has no members.
 */
public interface FallbackImageRequestListener {
}
