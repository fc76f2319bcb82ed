/*
 * Navigation-bar entry parsed by Gson, with a color code and a position that sets its sort order.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class NavItem implements Comparable {

  @SerializedName("title")
  private String title;

  @SerializedName("newslistType")
  private String newsListType;

  @SerializedName("position")
  private int position;

  @SerializedName("color_code")
  private String colorCode;

  /**
   * Returns the difference of the two positions, so 1 versus 3 gives -2 and the lower position
   * sorts first; an argument that is not a NavItem fails the cast.
   */
  @Override
  public final int compareTo(@NonNull Object o) {
    int position = ((NavItem) o).position;
    return this.position - position;
  }

  public String getColor() {
    return colorCode;
  }

  /**
   * Debug form, e.g. { Home,main,0,null} for an item with no color code.
   */
  @Override
  public final String toString() {
    return "{ " + title + "," + newsListType + "," + position + "," + colorCode + "}";
  }
}
