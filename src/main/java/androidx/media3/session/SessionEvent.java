/*
 * Holds an event's session id, timestamp and x1 payload. The static keys are 0, 1, 4 and 5 written
 * in base 36, which gives the one-character strings "0", "1", "4" and "5".
 */
package androidx.media3.session;

public final class SessionEvent {
    public static final String KEY_FIRST;
    public static final String KEY_SECOND;
    public static final String KEY_FIFTH;
    public static final String KEY_SIXTH;
    public final int sessionId;
    public final long timestampMs;
    public final x1 eventPayload;

    static {
        int i = androidx.media3.common.util.k0.a;
        KEY_FIRST = Integer.toString(0, 36);
        KEY_SECOND = Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
        KEY_FIFTH = Integer.toString(4, 36);
        KEY_SIXTH = Integer.toString(5, 36);
    }

    public SessionEvent(int sessionId, long timestampMs, x1 eventPayload) {
        this.sessionId = sessionId;
        this.timestampMs = timestampMs;
        this.eventPayload = eventPayload;
    }
}
