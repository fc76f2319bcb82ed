package com.yahoo.news.event.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

/** An event's category; both fields may be absent. */
@ApiSerializable
data class CategoryResponse(val id: String?, val name: String?)
