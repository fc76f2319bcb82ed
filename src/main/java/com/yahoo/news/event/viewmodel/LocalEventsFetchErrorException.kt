/*
 * Wraps any throwable in an unchecked exception, keeping it as cause; equality compares the
 * wrapped throwable.
 */
package com.yahoo.news.event.viewmodel

data class LocalEventsFetchErrorException(
    val throwable: Throwable
) : RuntimeException(throwable)
