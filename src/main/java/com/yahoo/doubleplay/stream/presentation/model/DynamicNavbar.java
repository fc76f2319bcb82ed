/*
 * Gson model of a navigation bar definition: a version number and the NavItem entries under the
 * key navItem.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class DynamicNavbar {

    @SerializedName("version")
    private int version;

    @SerializedName("navItem")
    private List<NavItem> navItem = null;

}
