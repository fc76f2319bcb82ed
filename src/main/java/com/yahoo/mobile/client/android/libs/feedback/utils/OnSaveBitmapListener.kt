/*
 * Callback that receives either the resulting bitmap or an error code with an English message.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.graphics.Bitmap

interface OnSaveBitmapListener {
    fun onSuccess(bitmap: Bitmap)
    fun onError(errorCode: Int, errorMessageInUsEnglish: String)

    companion object {
        const val ERROR_CODE_BACKGROUND_IS_NULL = 1
    }
}
