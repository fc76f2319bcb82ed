package com.yahoo.news.common.viewmodel

/** What the user asks of a stream: load it again from the start, or load its next page. */
enum class Event { REFRESH, LOAD_MORE }
