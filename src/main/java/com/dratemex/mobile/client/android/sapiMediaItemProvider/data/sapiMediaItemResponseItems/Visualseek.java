/*
 * Gson-mapped block of width, height, frequency and an Image array; absent keys leave 0 or null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;

public class Visualseek {

    @SerializedName("width")
    int width;

    @SerializedName("height")
    int height;

    @SerializedName("frequency")
    int frequency;

    @SerializedName("images")
    Image [] images;
}
