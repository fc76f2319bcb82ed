/*
 * Pairs a list type with its element type and registers an ObjectListDeserializer for the list
 * type, so fields of that type accept an array or a single object.
 */
package com.yahoo.mobile.client.android.sdk.finance.model.base;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class ObjectListTypeAdapter implements ObjectTypeAdapter {
    public final Type arrayType;
    public final Type singleType;

    public ObjectListTypeAdapter(Type arrayType, Type singleType) {
        this.arrayType = arrayType;
        this.singleType = singleType;
    }

    @Override
    public void registerToGsonBuilder(GsonBuilder builder) {
        builder.registerTypeAdapter(arrayType, new ObjectListDeserializer(this));
    }
}
