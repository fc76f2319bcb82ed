/*
 * Gzip output stream that compresses into an in-memory byte buffer, with its deflater set to the
 * default compression level.
 */
package com.yahoo.uda.yi13n.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

public final class GzipStream extends GZIPOutputStream {
    public GzipStream(ByteArrayOutputStream compressedOutput) throws IOException {
        super(compressedOutput);
        this.def.setLevel(Deflater.DEFAULT_COMPRESSION);
    }
}
