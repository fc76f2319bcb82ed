/*
 * One-method factory that builds a result from an e0, a v listener and an int.
 */
package androidx.media3.session;

public interface SessionResultFactory {
    Object buildResult(e0 account, v retryListener, int i);
}
