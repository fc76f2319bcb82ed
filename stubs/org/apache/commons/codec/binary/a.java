package org.apache.commons.codec.binary;

import java.util.Arrays;
import java.util.Base64;

/**
 * Stand-in for commons-codec's Base64 codec under its shrunk name (no served artifact holds it),
 * with the one member AdsViewUtils calls; the encoding is java.util.Base64's standard alphabet
 * with no line breaks.
 */
public final class a {
    /**
     * Takes the first {@code length} bytes of {@code in} into the context; a negative length marks
     * the end of the input, and everything taken is then encoded (padded) into the context's
     * buffer after what it already holds.
     */
    public void b(byte[] in, int length, b context) {
        if (length >= 0) {
            context.input.write(in, 0, length);
            return;
        }
        byte[] encoded = Base64.getEncoder().encode(context.input.toByteArray());
        context.input.reset();
        byte[] buffer = context.b == null ? new byte[context.d + encoded.length]
                : Arrays.copyOf(context.b, Math.max(context.b.length, context.d + encoded.length));
        System.arraycopy(encoded, 0, buffer, context.d, encoded.length);
        context.b = buffer;
        context.d += encoded.length;
    }
}
