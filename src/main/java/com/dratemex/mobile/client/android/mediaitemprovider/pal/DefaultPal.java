package com.dratemex.mobile.client.android.mediaitemprovider.pal;

/**
 * An empty default PAL integration point.
 */
public final class DefaultPal implements Pal {
}
