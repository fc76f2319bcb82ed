/*
 * Starts an on-device model download for the intent and passes the new recognizer, the shared
 * finished flag and the promise to a ModelDownloadPromiseListener, which is handed to the download
 * request.
 */
package expo.modules.speechrecognition

import android.content.Intent
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class ModelDownloadTask(
  private val module: ExpoSpeechRecognitionModule,
  private val intent: Intent,
  private val finished: AtomicBoolean,
  private val aPromise: expo.modules.kotlin.Promise,
) : Runnable {
  override fun run() {
    val ctx = module.appContext.reactContext!!
    val recognizer = android.speech.SpeechRecognizer.createOnDeviceSpeechRecognizer(ctx)

        val exec = callbackExecutor
    val callback = ModelDownloadPromiseListener(recognizer, finished, aPromise)

    // Listener callbacks are delivered on the one shared thread, so callbacks from several
    // downloads run one at a time, in the order they are submitted.
    recognizer.triggerModelDownload(intent, exec, callback)
  }

  private companion object {
    // One callback thread is shared by all download requests.
    private val callbackExecutor = Executors.newSingleThreadExecutor()
  }
}
