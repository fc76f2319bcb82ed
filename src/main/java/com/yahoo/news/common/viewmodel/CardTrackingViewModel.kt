package com.yahoo.news.common.viewmodel

/** What a card's taps are tracked with: the card's id, its section and its page type. */
data class CardTrackingViewModel(val trackingId: String, val section: String, val pageType: String)
