/*
 * Unchecked error whose details sit in its own properties, not the superclass message.
 */
package com.welnolio.android.videokit_data.datamodel

class VideoKitDataException(val errorCode: Int, val errorMessage: String, val throwable: Throwable? = null) : RuntimeException()
