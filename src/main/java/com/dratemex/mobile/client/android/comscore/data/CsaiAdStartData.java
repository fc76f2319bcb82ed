/*
 * Holds the asset length of a client-side ad start and exposes it as a Comscore payload with event
 * type 211. Equality and hashing depend only on the asset length.
 */
package com.dratemex.mobile.client.android.comscore.data;

import com.appsflyer.internal.SingleEntryMaps;

import java.util.Map;

public final class CsaiAdStartData implements ComscoreAdData {

    @Override
    public final int getEventType() {
        // SsaiAdStartData uses 221, which keeps the two ad start kinds apart for the same length.
        return 211;
    }

    @Override
    public final Map getParams() {
        // The length is sent as a decimal string under the ASSET_LENGTH attribute name, so 30000
        // becomes "30000".
        return SingleEntryMaps.q(ComscoreParam.ASSET_LENGTH.getAttributeName(),
                String.valueOf(assetLength));
    }

    public final long assetLength;

    public CsaiAdStartData(long assetLength) {
        this.assetLength = assetLength;
    }

    @Override
    public final String toString() {
        return "ComscoreCSAIAdStartData(assetLength=" + assetLength + ")";
    }

    @Override
    public final int hashCode() {
        // This hashes only assetLength, matching equals.
        return Long.valueOf(assetLength).hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // This is false for null and for an SsaiAdStartData, even when its length is the same.
        if (!(other instanceof CsaiAdStartData)) {
            return false;
        }
        CsaiAdStartData that = (CsaiAdStartData) other;
        return assetLength == that.assetLength;
    }
}
