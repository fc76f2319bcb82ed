package expo.modules.image

import android.content.Intent

/** Test hooks of the native sign-in: when set, the sign-in completion intent goes to this handler. */
object NativeAuthTestHooks {
    @Volatile
    var authCompletionIntentHandler: ((Intent) -> Unit)? = null
}
