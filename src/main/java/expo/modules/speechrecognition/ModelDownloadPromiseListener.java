/*
 * Settles one promise with the outcome of an offline speech model download. A scheduled or
 * successful download resolves it with a map of status and message, and an error rejects it with a
 * code built from the error number. The shared flag lets only the first of these callbacks settle
 * the promise. Success and error also destroy the recognizer.
 */
package expo.modules.speechrecognition;

import android.speech.ModelDownloadListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ModelDownloadPromiseListener implements ModelDownloadListener {

    /**
     * Destroyed on success and on error, but not when the download is only scheduled.
     */
    public final SpeechRecognizer a;
    // Set once the promise has been settled
    public final AtomicBoolean b;
    public final expo.modules.kotlin.Promise c;

    public ModelDownloadPromiseListener(
            SpeechRecognizer recognizer,
            AtomicBoolean completed,
            expo.modules.kotlin.Promise promise) {
        this.a = recognizer;
        this.b = completed;
        this.c = promise;
    }

    /**
     * Progress is ignored; the promise is settled only by the three callbacks below.
     */
    public void onProgress(int progress) {
    }

    public void onSuccess() {
        // The recognizer is destroyed even when the flag shows the promise was already settled.
        a.destroy();

        // The compare-and-set both tests and sets the flag, so a later callback that shares this
        // flag cannot resolve or reject a second time.
        if (b.compareAndSet(false, true)) {
            Pair[] response = new Pair[] {new Pair<>("status", "download_success"), new Pair<>("message", "Offline model download completed successfully.")};
            c.resolve(MapsKt.mapOf(response));
        }
    }

    public void onScheduled() {
        if (b.compareAndSet(false, true)) {
            Pair[] response = new Pair[] {new Pair<>("status", "download_scheduled"), new Pair<>("message", "Offline model download has been scheduled.")};
            c.resolve(MapsKt.mapOf(response));
        }
    }

    public void onError(int error) {
        Log.e("ExpoSpeechService", "Error downloading model with code: " + error);
        a.destroy();

        if (b.compareAndSet(false, true)) {
            // The rejection code carries the raw number, so error 3 gives the code "error_3".
            String errorMessage = "error_" + error;
            c.reject(
                    errorMessage,
                    "Failed to download offline model download with error: " + error,
                    new Throwable()
            );
        }
    }
}
