/*
 * Shadowfax failure carrying an error code, an optional message and a cause.
 */
package com.yahoo.doubleplay.notifications.push

import com.yahoo.doubleplay.DoublePlayException

class ShadowFaxException(
    errorCode: Int, message: String? = null, exception: Exception? = null
) : DoublePlayException(errorCode, message, exception)
