/*
 * Holds the shared log tag, the simple class name of CallbackListener.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

open abstract class CallbackListenerTags {
    companion object {
        internal val TAG = CallbackListener::class.java.simpleName
    }
}
