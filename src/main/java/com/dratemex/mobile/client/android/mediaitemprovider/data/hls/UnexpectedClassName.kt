package com.dratemex.mobile.client.android.mediaitemprovider.data.hls

/**
 * Thrown when a date range of one vendor class is read as another's.
 */
class UnexpectedClassName(message: String) : IllegalStateException(message)
