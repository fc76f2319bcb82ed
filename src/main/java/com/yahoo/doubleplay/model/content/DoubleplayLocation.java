/*
 * Holds a location's DMA id, WOEID, display name and local-news flag, read from and written to
 * JSON by its mapper.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class DoubleplayLocation {

    @JsonField(name = "dma_id")
    private String dmaId;
    /**
     * With no name given and no naming policy on this class, the JSON key is the field name
     * "woeId" as written.
     */
    @JsonField
    private String woeId;
    @JsonField(name = "display_name")
    private String displayName;
    /**
     * A missing key leaves this false, the primitive default.
     */
    @JsonField(name = "has_localnews")
    private boolean hasLocalnews;

    public String getDmaId() {
        return dmaId;
    }

    public String getWoeId() {
        return woeId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean getHasLocalnews() {
        return hasLocalnews;
    }

    public void setDmaId(String dmaId) {
        this.dmaId = dmaId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHasLocalnews(boolean hasLocalnews) {
        this.hasLocalnews = hasLocalnews;
    }

    public void setWoeId(String woeId) {
        this.woeId = woeId;
    }
}
