/*
 * Lets a JSON field that may hold either an array or a single object come back as a list. An array
 * is parsed as the adapter's array type. A lone object is parsed as the single type and wrapped in
 * a one-item list.
 */
package com.yahoo.mobile.client.android.sdk.finance.model.base;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.yahoo.mobile.client.android.sdk.finance.query.QueryHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ObjectListDeserializer implements JsonDeserializer<List<Object>> {

    private final ObjectListTypeAdapter typeAdapter;

    public ObjectListDeserializer(ObjectListTypeAdapter typeAdapter) {
        this.typeAdapter = typeAdapter;
    }

    @Override
    public List<Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Gson gson = QueryHelper.getGson(null);

        List<Object> objectList = new ArrayList<Object>();
        // A primitive element matches neither branch and yields an empty list rather than null.
        if (json.isJsonArray()) {
            // JSON array
            objectList = gson.fromJson(json, typeAdapter.arrayType);
        } else if (json.isJsonObject()) {
            // single element, wrapped into a list
            objectList.add(gson.fromJson(json, typeAdapter.singleType));
        }

        return objectList;
    }
}
