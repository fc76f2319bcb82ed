package com.yahoo.news.event.model.response

import com.yahoo.doubleplay.annotations.ApiSerializable

/** The events service's answer: its result sets under [items]. */
@ApiSerializable
data class EventsResponse(val items: ItemsResponse?)
