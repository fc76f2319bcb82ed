package com.th3rdwave.safeareacontext;

import androidx.glance.appwidget.protobuf.InvalidProtocolBufferException;

/**
 * The app's bit-permutation and UTF-8 decoding helpers that the shrinker placed in this package.
 */
public final class f {
    private f() {}

    /**
     * The video player's lookup of the break items of a media item that a failed load was for:
     * those whose source URL the load's data spec names.
     */
    public static java.util.List<com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem> p(
            com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem item, String dataSpec) {
        java.util.List<com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem> items = new java.util.ArrayList<>();
        for (com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem breakItem
                : new com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItemIterable(item)) {
            if (com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItemUtils.hasSourceUrl(breakItem)
                    && dataSpec.contains(breakItem.getSource().getUrl())) {
                items.add(breakItem);
            }
        }
        return items;
    }

    /** Swaps the bits of x selected by mask with the bits shift places above them. */
    public static long g(int shift, long x, long mask) {
        long t = (x ^ (x >>> shift)) & mask;
        return (t ^ (t << shift)) ^ x;
    }

    /** Swaps the bits of x selected by mask with the bits shift places above them. */
    public static int f(int x, int mask, int shift) {
        int t = (x ^ (x >>> shift)) & mask;
        return (t ^ (t << shift)) ^ x;
    }

    private static boolean isNotTrailingByte(byte b) {
        return b > -65;
    }

    private static int trailingByteValue(byte b) {
        return b & 0x3F;
    }

    private static InvalidProtocolBufferException invalidUtf8() {
        return new InvalidProtocolBufferException("Protocol message had invalid UTF-8.");
    }

    /** Decodes a two-byte sequence into out[pos]. */
    public static void c(byte byte1, byte byte2, char[] out, int pos) throws InvalidProtocolBufferException {
        if (byte1 < -62 || isNotTrailingByte(byte2)) {
            throw invalidUtf8();
        }
        out[pos] = (char) (((byte1 & 0x1F) << 6) | trailingByteValue(byte2));
    }

    /** Decodes a three-byte sequence into out[pos]. */
    public static void d(byte byte1, byte byte2, byte byte3, char[] out, int pos) throws InvalidProtocolBufferException {
        if (isNotTrailingByte(byte2)
                || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                || isNotTrailingByte(byte3)) {
            throw invalidUtf8();
        }
        out[pos] = (char) (((byte1 & 0x0F) << 12) | (trailingByteValue(byte2) << 6) | trailingByteValue(byte3));
    }

    /** Decodes a four-byte sequence into the surrogate pair out[pos], out[pos + 1]. */
    public static void b(byte byte1, byte byte2, byte byte3, byte byte4, char[] out, int pos)
            throws InvalidProtocolBufferException {
        if (isNotTrailingByte(byte2)
                || (((byte1 << 28) + (byte2 + 112)) >> 30) != 0
                || isNotTrailingByte(byte3)
                || isNotTrailingByte(byte4)) {
            throw invalidUtf8();
        }
        int codepoint = ((byte1 & 0x07) << 18)
                | (trailingByteValue(byte2) << 12)
                | (trailingByteValue(byte3) << 6)
                | trailingByteValue(byte4);
        out[pos] = Character.highSurrogate(codepoint);
        out[pos + 1] = Character.lowSurrogate(codepoint);
    }
}
