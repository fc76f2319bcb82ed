package com.yahoo.mobile.client.share.android.ads;

/** An ad that the ads SDK shows: the ids that its events report. */
public interface Ad {
    String getCreativeId();

    String getAdUnitId();
}
