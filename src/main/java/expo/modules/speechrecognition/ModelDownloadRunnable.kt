/*
 * Asks a new on-device speech recognizer to download the model described by the intent, without
 * listening for the outcome.
 */
package expo.modules.speechrecognition

import android.content.Intent

class ModelDownloadRunnable(
  private val module: ExpoSpeechRecognitionModule,
  private val intent: Intent
) : Runnable {
  override fun run() {
    // Throws NullPointerException if reactContext is null when the task runs.
    val ctx = module.appContext.reactContext!!
    val recognizer = android.speech.SpeechRecognizer.createOnDeviceSpeechRecognizer(ctx)
    recognizer.triggerModelDownload(intent)
  }
}
