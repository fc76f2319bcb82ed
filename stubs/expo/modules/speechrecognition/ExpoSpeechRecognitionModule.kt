// Stand-in for expo-speech-recognition's module (npm-only library): its app context, and only the
// step that `androidx.media3.session.f` kind 17 runs. Read from its callers and the module's model
// download listener (`ModelDownloadPromiseListener`, whose shared flag lets the first settler settle the download's promise):
// the step ends a model download that has not settled, destroying the download's recognizer (held
// in the ref) on the context's main thread and rejecting the promise unless a listener settled it.
package expo.modules.speechrecognition

import android.os.Handler
import android.speech.SpeechRecognizer
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class ExpoSpeechRecognitionModule : Module() {
    override fun definition() = ModuleDefinition { Name("ExpoSpeechRecognition") }

    companion object {
        @JvmStatic
        fun a(recognizer: Ref.ObjectRef<*>?, context: ReactApplicationContext?, settled: AtomicBoolean?, promise: Promise?) {
            val held = recognizer?.element as? SpeechRecognizer
            if (held != null && context != null) {
                Handler(context.mainLooper).post { held.destroy() }
            }
            if (settled != null && settled.compareAndSet(false, true)) {
                promise?.reject("error_timeout", "Offline model download did not finish.", null)
            }
        }
    }
}
