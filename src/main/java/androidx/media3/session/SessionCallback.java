/*
 * A single-method callback that receives a v listener, so an implementation can be written as a
 * lambda.
 */
package androidx.media3.session;

public interface SessionCallback {
    void onSessionChanged(v retryListener);
}
