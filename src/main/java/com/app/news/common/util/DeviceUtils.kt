package com.app.news.common.util

/** What the feed config rows ask about the device, under the name that they give it. */
typealias DeviceUtils = com.yahoo.doubleplay.common.util.DeviceUtil
