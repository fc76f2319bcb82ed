package com.yahoo.uda.yi13n.internal;

/** The site values of an event: its space id. */
public final class SiteInfo {
    public final long spaceId;

    public SiteInfo(long spaceId) {
        this.spaceId = spaceId;
    }
}
