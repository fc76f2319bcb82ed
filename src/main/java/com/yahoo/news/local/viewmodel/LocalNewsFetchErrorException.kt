/*
 * Exception wrapping a failure that occurred while fetching local news.
 */
package com.yahoo.news.local.viewmodel

data class LocalNewsFetchErrorException(val throwable: Throwable) : RuntimeException(throwable)
