/*
 * Gson model whose "entities" list stays null when the reply omits that key.
 */
package com.yahoo.doubleplay.feedmanagement.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class Error {

    @SerializedName(value = "entities")
    private List<Entity> entities = null;
}
