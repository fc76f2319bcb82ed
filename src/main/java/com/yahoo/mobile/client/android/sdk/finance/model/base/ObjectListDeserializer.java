package com.yahoo.mobile.client.android.sdk.finance.model.base;

import com.google.c.k;
import com.google.c.u;
import com.google.c.v;
import com.google.c.w;
import com.yahoo.mobile.client.android.sdk.finance.query.QueryHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets a field declared as a list accept either a JSON array or a single object, so a response
 * with one element still yields a list.
 */
public class ObjectListDeserializer implements v<List<Object>> {

    private final ObjectListTypeAdapter typeAdapter;

    public ObjectListDeserializer(ObjectListTypeAdapter typeAdapter) {
        this.typeAdapter = typeAdapter;
    }

    @Override
    public List<Object> deserialize(w json, Type typeOfT, u context) {
        k gson = QueryHelper.getGson(null);

        List<Object> objectList = new ArrayList<Object>();
        // Any other JSON, such as null or a primitive, gives an empty list rather than failing.
        if (json.g()) {
            // JSON array
            objectList = gson.a(json, typeAdapter.arrayType);
        } else if (json.h()) {
            // single element, wrapped into a list
            objectList.add(gson.a(json, typeAdapter.singleType));
        }

        return objectList;
    }
}
