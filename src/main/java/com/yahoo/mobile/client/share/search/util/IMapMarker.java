package com.yahoo.mobile.client.share.search.util;

import android.os.Parcelable;

/**
 * IMapMarker represents a marker on a map.
 */
public interface IMapMarker extends Parcelable {

}
