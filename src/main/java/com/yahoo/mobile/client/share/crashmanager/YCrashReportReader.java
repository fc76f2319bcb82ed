/*
 * Parses a multipart form body, such as the one YCrashReportBuilder produces, back into an ordered
 * map from name to value. From that map it derives three display strings. The title joins
 * severity, exception name and message. The details list every remaining field except the app and
 * session ids, and the footer names those two ids.
 */
package com.yahoo.mobile.client.share.crashmanager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads back a saved report form into a title, its details and a footer. */
public final class YCrashReportReader {
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final String title;
    public final String details;
    public final String footer;

    public YCrashReportReader(DataInputStream in, String contentType) throws IOException {
        int at = contentType.indexOf("boundary=");
        if (at < 0) throw new IOException("No boundary in " + contentType);
        // Everything after "boundary=" is taken as the boundary; for example,
        // "multipart/form-data; boundary=abc" gives the delimiter "--abc".
        String delimiter = "--" + contentType.substring(at + "boundary=".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        // The delimiter is quoted, so it is matched literally. The preamble and the closing "--"
        // piece have no name= header and are skipped.
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int nameStart = part.indexOf("name=\"");
            int headerEnd = part.indexOf("\r\n\r\n");
            if (nameStart < 0 || headerEnd < 0) continue;
            // The name is the text between name=" and the next quote; for example, form-data;
            // name="appId" gives appId.
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(headerEnd + 4);
            // Drops the CRLF that comes before the next delimiter, so the value is exactly the
            // field's text.
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            // A repeated name keeps its first position in the map but takes its last value.
            fields.put(name, value);
        }
        // A missing severity or exception name shows as null. A full title looks like "FATAL:
        // java.lang.IllegalStateException: boom", and the message part is left out when that field
        // is absent.
        title = fields.get("severity") + ": " + fields.get("exceptionName")
                + (fields.containsKey("exceptionMessage") ? ": " + fields.get("exceptionMessage") : "");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String key = field.getKey();
            if (key.equals("severity") || key.equals("exceptionName") || key.equals("exceptionMessage")
                    || key.equals("appId") || key.equals("sessionId")) continue;
            text.append(key).append(":\n").append(field.getValue()).append("\n\n");
        }
        // trim removes the blank line left after the last field.
        details = text.toString().trim();
        footer = "app " + fields.get("appId") + ", session " + fields.get("sessionId");
    }
}
