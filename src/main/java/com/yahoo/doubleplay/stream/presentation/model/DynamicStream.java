/*
 * Gson model of a stream definition with a version and a list of Topic items; getListItems returns
 * that same list object, or null if none was set.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class DynamicStream {

  @SerializedName("version")
  private int version;

  @SerializedName("listItems")
  private List<Topic> listItems = null;

  public final List<Topic> getListItems() {
    return listItems;
  }
}
