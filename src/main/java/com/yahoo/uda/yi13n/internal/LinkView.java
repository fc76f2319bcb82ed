/*
 * Holds the key/value pairs of a link view. It copies every entry of the given map only when the
 * map has non-null values for both slk and sec; otherwise the container stays empty.
 */
package com.yahoo.uda.yi13n.internal;

import java.util.Map;

import com.yahoo.uda.yi13n.impl.Yi13nImpl;

public class LinkView extends KeyValueContainer {
  public static final String TAG = "LinkView";

  public LinkView(Map<String, String> keyValue) {
    if (!isValidLinkView(keyValue)) {
      if (Yi13nImpl.enabled) {
      }
      return;
    }

    for (Map.Entry<String, String> entry : keyValue.entrySet()) {
      addPair(entry.getKey(), entry.getValue());
    }
  }

  /**
   * A null map throws NullPointerException here, before either key is checked.
   */
  public static boolean isValidLinkView(Map<String, String> keyValue) {
    if ((keyValue.get("slk") != null) && (keyValue.get("sec") != null)) {
      return true;
    }
    return false;
  }
}
