/*
 * Presents a map either as a collection of its entries or as a collection of its keys, chosen by
 * mode at construction. Size, membership and iteration each switch on the same mode, so one
 * instance never mixes the two views.
 */
package com.yahoo.mobile.client.android.yvideosdk.analytics;

import androidx.compose.ui.graphics.vector.e0;

import java.util.Iterator;
import java.util.Map;

import kotlin.collections.h;
import kotlin.collections.n;

public final class MapCollectionView extends n {
    // 0 views the entries of a PayloadParamsMap, any other value views the keys of the map
    public final int mode;
    public final h map;

    public MapCollectionView(h obj, int i) {
        super(0);
        this.mode = i;
        this.map = obj;
    }

    @Override
    public final int getSize() {
        switch (mode) {
            case 0:
                // Mode 0 casts the map to PayloadParamsMap here and in iterator, so that mode only
                // works with that type; its size is the size of the items list.
                return ((PayloadParamsMap) this.map).items.size();
            default:
                return this.map.c();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (mode) {
            case 0:
                return (obj instanceof Map.Entry) && super.contains((Map.Entry<?, ?>) obj);
            default:
                return this.map.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (mode) {
            case 0:
                return new MergedIterator((PayloadParamsMap) this.map);
            default:
                Iterator iterator = this.map.a().iterator();
                return new e0(iterator, 2);
        }
    }
}
