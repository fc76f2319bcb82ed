/*
 * Pairs a messages response with its context tags; either may be null.
 */
package com.yahoo.canvass.stream.data.entity.stream

data class StreamData(
        val canvassMessagesWrapper: CanvassMessages?,
        val canvassContextTagsWrapper: CanvassContextTagsWrapper?)
