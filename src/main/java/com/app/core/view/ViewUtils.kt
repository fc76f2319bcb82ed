package com.app.core.view

/** The news SDK's view helpers, under the package that the feed config rows name. */
typealias ViewUtils = com.yahoo.doubleplay.common.util.ViewUtils
