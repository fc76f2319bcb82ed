package com.dratemex.mobile.client.android.mediaitemprovider.pal;

/**
 * An empty type that is implemented by providers of PAL signals.
 */
public interface Pal {
}
