package com.yahoo.mobile.client.android.sdk.finance.model.base;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Represents a long value.
 * Field "raw" is the raw long value.
 */
public class ObjectLong implements Serializable {
    /**
     * Raw long value as read from JSON.
     */
    @Expose
    public long raw;

    public ObjectLong(long raw) {
        this.raw = raw;
    }
}
