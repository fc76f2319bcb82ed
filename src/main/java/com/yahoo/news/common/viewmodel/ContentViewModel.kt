package com.yahoo.news.common.viewmodel

/** The section a stream belongs to, as analytics name it. */
data class ContentViewModel(val sectionName: String) {
    val pageType: String get() = "minihome"
    val pSec: String get() = sectionName
}
