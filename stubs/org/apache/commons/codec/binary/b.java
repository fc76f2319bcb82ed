package org.apache.commons.codec.binary;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for commons-codec's encoding context under its shrunk name (no served artifact holds
 * it; AdsViewUtils reads its fields): the buffer of encoded bytes {@code b}, the position up to
 * which it is filled {@code d} and the position up to which it has been read {@code f}, plus the
 * input taken so far until the codec is told the input has ended.
 */
public final class b {
    public byte[] b;
    public int d;
    public int f;
    final ByteArrayOutputStream input = new ByteArrayOutputStream();

    /** A context whose buffer starts (is filled and read) from {@code position}. */
    public b(int position) {
        d = position;
        f = position;
    }
}
