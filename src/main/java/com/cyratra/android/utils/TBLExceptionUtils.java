/*
 * Produces a readable message for an exception, falling back to its toString when the localized
 * message is null or empty.
 */
package com.cyratra.android.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class TBLExceptionUtils {

    public static String getErrorMessage(@NonNull Exception exception) {
        if (TextUtils.isEmpty(exception.getLocalizedMessage())) {
            return exception.toString();
        }

        return exception.getLocalizedMessage();
    }
}
