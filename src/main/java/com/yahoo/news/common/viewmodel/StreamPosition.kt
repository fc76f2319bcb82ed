package com.yahoo.news.common.viewmodel

/** Where an item sits in a stream: its 1-based [position], its [column] and the columns it [span]s. */
data class StreamPosition(val position: Int, val column: Int, val span: Int)
