/*
 * Gson-mapped holder for the JSON "tags" string list; constructor default is empty.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.google.gson.annotations.SerializedName

data class CanvassContextTagsWrapper(

        @SerializedName("tags")
        var canvassContextTags: List<String> = ArrayList())
