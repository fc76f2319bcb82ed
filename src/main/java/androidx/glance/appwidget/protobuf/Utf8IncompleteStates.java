package androidx.glance.appwidget.protobuf;

import java.nio.ByteBuffer;

/**
 * The app's UTF-8 state helpers that the shrinker placed in this package: the state left by a
 * UTF-8 check that stops inside a multi-byte sequence (the lead byte in the low byte, the second
 * byte inverted in the next, the third from bit 16), or -1 when the bytes kept already show a
 * malformed sequence.
 */
public final class Utf8IncompleteStates {
    private Utf8IncompleteStates() {}

    private static int incompleteState(int byte1) {
        return byte1 > -12 ? -1 : byte1;
    }

    /** The state after a lead byte and a second byte. */
    public static int e(int byte1, int byte2) {
        return (byte1 > -12 || byte2 > -65) ? -1 : byte1 ^ (byte2 << 8);
    }

    /** The state after a lead byte and two more bytes. */
    public static int f(int byte1, int byte2, int byte3) {
        return (byte1 > -12 || byte2 > -65 || byte3 > -65) ? -1 : byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }

    /** The state after a lead byte and the remaining (0 to 2) bytes of the buffer from index. */
    public static int b(int byte1, int index, int remaining, ByteBuffer buffer) {
        switch (remaining) {
            case 0:
                return incompleteState(byte1);
            case 1:
                return e(byte1, buffer.get(index));
            case 2:
                return f(byte1, buffer.get(index), buffer.get(index + 1));
            default:
                throw new AssertionError();
        }
    }
}
