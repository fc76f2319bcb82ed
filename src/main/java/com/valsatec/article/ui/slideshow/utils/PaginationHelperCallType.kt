package com.valsatec.article.ui.slideshow.utils

/**
 * Types of pagination helper calls.
 *
 */
enum class PaginationHelperCallType {
    /**
     * Separates the first load from the later page loads.
     */
    ORIGINAL_CALL, PAGINATION_CALL
}
