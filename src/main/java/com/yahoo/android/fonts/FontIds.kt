package com.yahoo.android.fonts

/** The font ids of FontResources, under the name that the article views give them. */
typealias FontIds = FontResources
