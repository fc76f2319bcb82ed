// Stand-in for React Native's image store module (react-android's native runtime does not load
// here): the read of an image's bytes by its uri, handed back as base64, which the app's shared
// dispatch class (androidx.media3.session.f, kind 9) runs off the JavaScript thread.
package com.facebook.react.modules.camera

import android.net.Uri
import android.util.Base64
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.NativeModule

class ImageStoreManager(private val reactContext: ReactApplicationContext) : NativeModule {
    override fun getName(): String = "ImageStoreManager"

    companion object {
        /**
         * Reads [uri] through the content resolver and calls [success] with its bytes in base64
         * (no line breaks), or [error] with the message when it can't be opened or read.
         */
        @JvmStatic
        fun a(manager: ImageStoreManager?, uri: String?, success: Callback?, error: Callback?) {
            try {
                val input = manager!!.reactContext.contentResolver.openInputStream(Uri.parse(uri))
                    ?: throw java.io.FileNotFoundException("Could not open $uri")
                val bytes = input.use { it.readBytes() }
                success?.invoke(Base64.encodeToString(bytes, Base64.NO_WRAP))
            } catch (e: Exception) {
                error?.invoke(e.message)
            }
        }
    }
}
