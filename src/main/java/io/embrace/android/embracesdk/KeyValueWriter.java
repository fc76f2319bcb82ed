/*
 * Serializes an object into the line-per-entry key=value text that KeyValueReader parses. write
 * wraps the stream and calls writeImpl, which gets a map from the subclass transform and lets
 * sanitizeMap drop null or empty values and backslash-escape = and ; in the rest. writeImpl then
 * writes each entry as one line. A failed transform or an empty result writes nothing and returns
 * false, as does a logged IOException.
 */
package io.embrace.android.embracesdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.embrace.android.embracesdk.logging.InternalEmbraceLogger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

abstract class KeyValueWriter<T> {
    public final InternalEmbraceLogger logger;
    public static final String TOKEN = "=";
    public static final String STRING_COLLECTION_TOKEN = ";";
    /**
     * Holds two backslash characters because replaceAll treats a backslash in its replacement text
     * as an escape; the output gets a single one, so a=b is written as a\=b.
     */
    public static final String ESCAPE_CHAR = "\\\\";
    public static final int EXPECTED_TOKEN_LEN = 2;

    public KeyValueWriter(InternalEmbraceLogger logger) {
        this.logger = logger;
    }

    @Nullable
    public abstract Map<String, String> transform(@NonNull T input) throws Exception;

    /**
     * Escapes a string by escaping the characters given. Functionally as follows:
     * ; -> \;
     * = -> \=
     *
     * @param target The target char sequence to escape.
     */
    private String escapeString(String input, String target) {
        if (input.contains(target)) {
            String escapeSequence = ESCAPE_CHAR + target;
            return input.replaceAll(target, escapeSequence);
        }
        return input;
    }

    /**
     * Entries with null or empty values are dropped rather than written, so the reader sees them as
     * absent keys.
     */
    private Map<String, String> sanitizeMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        Map<String, String> unknownValueSanitizedMap = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            // A value of empty text would give a line key= that KeyValueReader rejects, since its
            // split drops the trailing empty part, and that whole read would then return null.
            if (value != null && !value.isEmpty()) {
                value = escapeString(value, TOKEN);
                value = escapeString(value, STRING_COLLECTION_TOKEN);
                unknownValueSanitizedMap.put(entry.getKey(), value);
            }
        }
        return unknownValueSanitizedMap;
    }

    private Map<String, String> transformImpl(T input) {
        try {
            return transform(input);
        } catch (Exception e) {
            logger.logWarning("Key-value writer failed to transform object to map.", e);
            return null;
        }
    }

    private boolean writeImpl(T input, BufferedWriter writer) throws IOException {
        Map<String, String> map = transformImpl(input);
        // A transform exception arrives here as null, which sanitizeMap passes on and the check
        // below turns into false.
        map = sanitizeMap(map);

        if (map == null || map.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            writer.write(entry.getKey() + "=" + entry.getValue());
            writer.newLine();
        }
        return true;
    }

    public final boolean write(@NonNull T input, @NonNull OutputStream outputStream) {
        // Closing the writer also closes the caller's stream, even when nothing was written.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
        ) {
            return writeImpl(input, writer);
        } catch (IOException e) {
            logger.logWarning("Key-value writer failed to read file.", e);
        }
        return false;
    }

    /**
     * Serializes a collection of strings to a single string separated by STRING_COLLECTION_TOKEN.
     */
    public final String serializeStringCollection(@Nullable Collection<String> collection) {
        // Null or empty gives null, which sanitizeMap then drops. Otherwise [a, b] becomes a;b, is
        // written as a\;b, and KeyValueReader unescapes and splits it again.
        if (collection != null && !collection.isEmpty()) {
            return StreamUtilsKt.join(STRING_COLLECTION_TOKEN, collection);
        }
        return null;
    }
}
