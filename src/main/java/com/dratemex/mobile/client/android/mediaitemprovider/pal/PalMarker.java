package com.dratemex.mobile.client.android.mediaitemprovider.pal;

/**
 * An empty class that represents the PAL integration point.
 */
public final class PalMarker {
}
