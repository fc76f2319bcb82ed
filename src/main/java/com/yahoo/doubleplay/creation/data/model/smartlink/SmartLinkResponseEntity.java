/*
 * Outer Gson wrapper of the smart link response. The SmartLinkEntity list sits under smartlink and
 * then result.
 */
package com.yahoo.doubleplay.creation.data.model.smartlink;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class SmartLinkResponseEntity {

    /**
     * This stays null when the JSON has no smartlink key.
     */
    @SerializedName(value = "smartlink")
    public SmartLinkItem smartLinkItem;

    @ApiSerializable
    public static class SmartLinkItem {
        @SerializedName(value = "result")
        public List<SmartLinkEntity> smartLinkEntities;
    }
}
