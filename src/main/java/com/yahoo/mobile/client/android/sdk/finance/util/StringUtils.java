package com.yahoo.mobile.client.android.sdk.finance.util;

import com.yahoo.mobile.client.android.sdk.finance.model.BinaryFormatException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * String helpers of the SDK's binary cache format.
 */
public final class StringUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private StringUtils() {}

    /** The marker bytes that start a serialized record of the given kind. */
    public static byte[] magic(String key) {
        return key.getBytes(UTF_8);
    }

    /** Reads the marker and throws unless it is the one expected. */
    public static void checkMagic(DataInputStream in, byte[] magic) throws BinaryFormatException, IOException {
        byte[] read = new byte[magic.length];
        in.readFully(read);
        if (!Arrays.equals(read, magic)) {
            throw new BinaryFormatException("Wrong format marker");
        }
    }

    /** Writes a string that may be null: its UTF-8 length (-1 for null), then its bytes. */
    public static void write(DataOutputStream out, String value) throws IOException {
        if (value == null) {
            out.writeInt(-1);
        } else {
            byte[] bytes = value.getBytes(UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    /** Reads a string written by {@link #write}. */
    public static String read(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, UTF_8);
    }

    public static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
