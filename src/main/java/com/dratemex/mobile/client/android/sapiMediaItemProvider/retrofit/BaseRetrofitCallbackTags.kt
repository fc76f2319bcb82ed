/*
 * Holds the log tag used for BaseRetrofitCallback's debug and error messages.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

object BaseRetrofitCallbackTags {
    val TAG = BaseRetrofitCallback::class.java.simpleName
}
