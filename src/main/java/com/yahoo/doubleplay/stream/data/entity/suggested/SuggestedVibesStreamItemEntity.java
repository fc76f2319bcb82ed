/*
 * Stream item of type SUGGESTED_VIBES that holds the "topics" list from JSON. Its id is the string
 * form of a hash computed over that list, and both the id and the hash are cached on first use.
 */
package com.yahoo.doubleplay.stream.data.entity.suggested;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;
import com.yahoo.doubleplay.vibe.data.entity.VibeEntity;

import java.util.List;

@ApiSerializable
public class SuggestedVibesStreamItemEntity extends StreamItemEntity {

    /**
     * Zero marks the hash as not yet computed.
     */
    private transient int cachedHashCode = 0;
    private transient String cachedId = null;
    @SerializedName("topics")
    public List<VibeEntity> vibes;

    @Override
    public final String getItemId() {
        if (cachedId == null) {
            cachedId = String.valueOf(hashCode());
        }
        return cachedId;
    }

    @Override
    public final StreamItemEntityType getItemType() {
        return StreamItemEntityType.SUGGESTED_VIBES;
    }

    @Override
    public int hashCode() {
        if (cachedHashCode != 0) {
            return cachedHashCode;
        }

        // Seed 17, then result = 31*result + element hash for each entry, with null counting as 0.
        // For example, one vibe with hash 5 gives 31*17+5 = 532, and a null or empty list gives
        // 17. Because vibes is public, changing it after the first call leaves the old hash and id
        // in place.
        int result = 17;
        if (!CollectionUtils.isEmpty(vibes)) {
            for (VibeEntity obj : vibes) {
                result = 31 * result + (obj == null ? 0 : obj.hashCode());
            }
        }
        cachedHashCode = result;

        return cachedHashCode;
    }
}
