/*
 * Exception raised when a bind fails, with a message built by buildExceptionMessage from the tag,
 * item type, item id and the stream position's section and index.
 */
package com.yahoo.doubleplay.common.exception

import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

data class InvalidBindException(private val msg: String) : Exception(msg) {

    companion object {
        /**
         * Callable statically from Java; the %d slots require section and index to be integer
         * types, or String.format throws.
         */
        @JvmStatic
        fun buildExceptionMessage(
            tag: String,
            streamItem: StreamItem,
            streamPosition: StreamPosition
        ): String =
            String.format(
                "%s bind called with type(%s) uuid(%s) streamPosition(%d,%d)",
                tag,
                streamItem.itemType,
                streamItem.id,
                streamPosition.section,
                streamPosition.index
            )
    }

}
