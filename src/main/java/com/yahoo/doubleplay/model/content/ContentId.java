/*
 * Identifies content by a uuid and a reference id, with a version that is not part of its JSON
 * form and is 2 unless it is passed to the constructor or to create.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ContentId
{
    @JsonField
    private String uuid;

    @JsonField( name = "reference_id")
    private String referenceId;

    /**
     * The field is boxed but only ever set from an int, so getVersion never returns null.
     */
    private Integer version = 2;

    public static ContentId create(String uuid, String referenceId, int version)
    {
        return new ContentId(uuid, referenceId, version);
    }

    public ContentId() {
    }

    public ContentId(String uuid, String referenceId, int version) {
        this.uuid = uuid;
        this.referenceId = referenceId;
        this.version = version;
    }

    public String getUuid()
    {
        return uuid;
    }

    public String getReferenceId()
    {
        return referenceId;
    }

    public void setReferenceId(String refId) {
        referenceId = refId;
    }

    public void setUuid(String uuId) {
        uuid = uuId;
    }

    public Integer getVersion()
    {
        return version;
    }
}
