/*
 * Implementations register their own Gson type adapters on a supplied builder.
 */
package com.yahoo.mobile.client.android.sdk.finance.model.base;

import com.google.gson.GsonBuilder;

public interface ObjectTypeAdapter {
    public void registerToGsonBuilder(GsonBuilder builder);
}
