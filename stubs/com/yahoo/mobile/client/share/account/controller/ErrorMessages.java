package com.yahoo.mobile.client.share.account.controller;

import android.content.Context;

import com.yahoo.mobile.client.android.libs.account.R;

/**
 * Stand-in for the sign-in SDK's error texts (a sign-in service is not rebuilt): the network error
 * (102) says that there is no connection; any other code says that something went wrong.
 */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String getErrorMessage(Context context, int errorCode) {
        return context.getString(errorCode == 102 ? R.string.account_no_internet_connection : R.string.unknown_error);
    }
}
