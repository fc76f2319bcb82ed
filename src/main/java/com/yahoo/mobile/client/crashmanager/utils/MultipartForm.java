package com.yahoo.mobile.client.crashmanager.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A multipart/form-data body built in memory: one part a field, then the closing boundary that
 * finish() writes.
 */
public final class MultipartForm {
    public final String boundary = "ycm-" + UUID.randomUUID();
    public final ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
    private boolean finished;

    private void write(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        bodyStream.write(bytes, 0, bytes.length);
    }

    /** Adds a text field; a null value adds nothing. */
    public void addField(String name, String value) {
        if (value == null) return;
        write("--" + boundary + "\r\n");
        write("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        write(value);
        write("\r\n");
    }

    public void finish() {
        if (finished) return;
        finished = true;
        write("--" + boundary + "--\r\n");
    }
}
