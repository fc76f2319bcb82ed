/*
 * Writes a Gson JsonObject to a Parcel as its JSON string and reads it back by parsing that string
 * with Gson.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.autoparcel;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Adapter for JsonObject field to parcel
 */
public class JsonObjectTypeAdapter {

    Gson gson = new Gson();

    public JsonObject fromParcel(Parcel in) {
        return gson.fromJson(in.readString(), JsonObject.class);
    }

    public void toParcel(JsonObject value, Parcel parcel) {
        // A null value is written as {} so reading it back gives an empty object rather than null.
        parcel.writeString(value == null ? "{}" : value.toString());
    }
}
