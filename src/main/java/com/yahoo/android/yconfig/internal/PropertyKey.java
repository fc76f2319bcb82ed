/*
 * Identifies a config property by domain and key, used as the map key for property values and for
 * the experiment index. Equality uses both parts. Gson writes it as its "domain:key" text rather
 * than as an object, and parse turns that text back into a key.
 */
package com.yahoo.android.yconfig.internal;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(PropertyKey.TextAdapter.class)
public class PropertyKey {
    @SerializedName("domain")
    private final String domain;

    @SerializedName("key")
    private final String key;

    public PropertyKey(String d, String k) {
        // Both parts are required, so equals, hashCode and toString use them without null checks.
        if (d == null || k == null) {
            throw new NullPointerException("Domain or key is null");
        }

        domain = d;
        key = k;
    }

    public final String getDomain() {
        return domain;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Splits at the first colon: "ui:color" gives domain "ui" and key "color", and "a:b:c" gives
     * "a" and "b:c". With no text before the colon, as in ":x" or "x", the domain stays null and
     * the constructor throws NullPointerException. Empty or null text throws
     * IllegalArgumentException.
     */
    public static final PropertyKey parse(String val) {
        if (TextUtils.isEmpty(val)) {
            throw new IllegalArgumentException(
                    "Invalid property: " + val);
        }

        // Format is "domain:key"; the domain part is optional
        String domain = null;
        final int idx = val.indexOf(':');
        if (idx > 0) {
            domain = val.substring(0, idx);
        }
        if (idx >= 0) {
            val = val.substring(idx + 1);
        }
        return new PropertyKey(domain, val);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PropertyKey)) {
            return false;
        }

        PropertyKey k = (PropertyKey) obj;
        if (!domain.equals(k.domain)) {
            return false;
        }

        if (!key.equals(k.key)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Sum of both hashes, consistent with equals since equal keys have equal parts.
        return key.hashCode() + domain.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder(domain.length() + 1 + key.length())
                .append(domain)
                .append(':')
                .append(key)
                .toString();
    }

    /**
     * Gson's form of a key: its "domain:key" text, the form in which a stored ParserResult's map
     * keys are written, so that the stored result reads back.
     */
    public static final class TextAdapter extends TypeAdapter<PropertyKey> {
        @Override
        public void write(JsonWriter out, PropertyKey value) throws IOException {
            out.value(value == null ? null : value.toString());
        }

        @Override
        public PropertyKey read(JsonReader in) throws IOException {
            // Malformed text throws from parse rather than producing null.
            return parse(in.nextString());
        }
    }
}
