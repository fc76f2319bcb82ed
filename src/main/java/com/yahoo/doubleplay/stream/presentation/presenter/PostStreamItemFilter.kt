/*
 * Filter function that keeps only PostStreamItemEntity stream items; null and any other type yield
 * false.
 */
package com.yahoo.doubleplay.stream.presentation.presenter

import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity

internal object PostStreamItemFilter : (Any?) -> Boolean {
    override fun invoke(streamItem: Any?) =
        streamItem is PostStreamItemEntity
}
