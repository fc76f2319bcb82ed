package io.embrace.android.embracesdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.embrace.android.embracesdk.logging.InternalEmbraceLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a stream, creating a map of keys to values. Then transforms the map to an instance
 * of a class. This class uses a simple text format with key=value pairs per line.
 * If values contain any of the reserved characters [=;], they will be escaped with \ (backslash).
 * Encoded collections of strings separated by ; will also need to be unescaped by special methods.
 */
abstract class KeyValueReader<T> {

    /**
     * Shared with subclasses so transform failures and parse warnings go to the same logger.
     */
    public final InternalEmbraceLogger logger;

    public KeyValueReader(InternalEmbraceLogger logger) {
        this.logger = logger;
    }

    /**
     * Receives the parsed map. Any exception thrown here is caught in readImpl, logged and turned
     * into a null result.
     */
    @Nullable
    public abstract T transform(@Nullable Map<String, String> propertiesMap) throws Exception;

    @Nullable
    private T readImpl(BufferedReader bufferedReader) throws IOException {
        // The map is fully parsed before transform runs, so a malformed line aborts the read
        // before any object is built.
        Map<String, String> map = readPropertiesMap(bufferedReader);

        // An empty stream, or one with no lines, yields null rather than an object built from
        // missing keys.
        if (map.isEmpty()) {
            return null;
        }

        try {
            return transform(map);
        } catch (Exception e) {
            logger.logWarning("Key-value reader failed to transform map to object.", e);
            return null;
        }
    }

    private Map<String, String> readPropertiesMap(BufferedReader bufferedReader) throws IOException {
        String line;
        Map<String, String> map = new HashMap<>();

        while ((line = bufferedReader.readLine()) != null) {
            // Only pair[0] is used from this split. It confirms a key exists and that at least one
            // non-empty field follows the first '='.
            String[] pair = line.split("=");
            if (pair.length >= 2) {
                int index = 0;
                String key = pair[index++];
                // The value is everything after the first '=', so '=' characters inside the value
                // survive. For "k=a=b" the key is "k" and the value is "a=b".
                String value = line.substring(key.length() + 1);
                value = unescapeValue(value);
                map.put(key, value);
            } else {
                // A line with no '=' or nothing after it, such as "k=" or a blank line, rejects
                // the whole stream.
                throw new IOException("Read invalid key-value: " + line);
            }
        }
        return map;
    }

    /**
     * Unescapes a value to its original string. Key and property are separated by the = character.
     * \= and \; are replaced with = and ; respectively.
     */
    private String unescapeValue(String value) {
        // Reverses the writer's escaping: "\=" becomes "=" and "\;" becomes ";".
        value = unescapeString(value, "=");
        value = unescapeString(value, ";");
        return value;
    }

    /**
     * Unescapes the \character input.
     */
    private String unescapeString(String input, String character) {
        // The contains check skips regex work when the character is absent.
        if (input.contains(character)) {
            // As a regex this is a literal backslash followed by the character, so only the
            // escaped form is replaced.
            String regex = "\\\\" + character;
            return input.replaceAll(regex, character);
        }
        return input;
    }

    @Nullable
    public final T read(@NonNull InputStream inputStream) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            return readImpl(reader);
        } catch (IOException e) {
            // A missing file is an expected case, so it returns null without a warning.
            if (!(e instanceof FileNotFoundException)) {
                logger.logWarning("Key-value reader failed to read file.", e);
            }
            return null;
        }
    }

    @Nullable
    public final Boolean booleanFromString(@Nullable String maybeBoolean) {
        if (maybeBoolean == null) {
            return null;
        }

        // Any text other than "true", ignoring case, gives false, never null.
        return Boolean.parseBoolean(maybeBoolean);
    }

    @Nullable
    public final Integer intFromString(@Nullable String maybeInt) {
        Integer i = null;
        if (maybeInt == null) {
            return i;
        }
        // Unparsable text, including the literal "null" the writer emits for missing values, gives
        // null.
        try {
            i = Integer.parseInt(maybeInt);
        } catch (NumberFormatException e) {
            // If the value is not correct, we will simply ignore it.
        }

        return i;
    }

    @Nullable
    public final Long longFromString(@Nullable String maybeLong) {
        Long l = null;
        if (maybeLong == null) {
            return l;
        }
        try {
            // Same rule as intFromString: text that is not a number gives null.
            l = Long.parseLong(maybeLong);
        } catch (NumberFormatException e) {
            // ignored
        }

        return l;
    }

    @Nullable
    public final List<String> readStringCollection(@Nullable String str) {
        if (str != null) {
            // The list is backed by the array, so it cannot grow or shrink. Escaped ';' still
            // split here because this splits on every ';'.
            String[] split = str.split(";");
            return Arrays.asList(split);
        }
        return null;
    }
}
