package com.yahoo.mobile.client.android.sdk.finance.model.base;

import com.google.gson.annotations.Expose;

/**
 * A float value with the id of the data source that supplied it.
 */
public class ObjectFloatWithDataSource extends ObjectFloat {
    @Expose
    public String data_source;

    public ObjectFloatWithDataSource(float raw) {
        super(raw);
    }
}
