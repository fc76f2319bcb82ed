package com.yahoo.news.common.model

/** An item of a news stream (an article, an event, a header, a loading or error row). */
interface NewsItem
