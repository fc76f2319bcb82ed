/*
 * Base class for one configuration fetch: subclasses supply openStream and release, and run drives
 * them. run opens the stream, copies every byte into responseBody as UTF-8 text, and turns a null
 * stream or any exception into a ConfigError. It always closes the stream and calls release
 * afterwards. The public fields are the state shared with callers: subclasses fill the HTTP
 * metadata inside openStream, and callers read the fields once run returns. Inputs such as url
 * must be set before run is called.
 */
package com.yahoo.android.yconfig.internal.transport;

import com.yahoo.android.yconfig.ConfigError;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public abstract class ConfigTransport implements Runnable {

    /**
     * responseBody and error are set by run. responseCode, durationMs, eTag, requestId,
     * cookieHeader and yCookie are filled by subclasses during openStream.
     */
    public String responseBody;
    public ConfigError error;
    public int responseCode;
    public long durationMs;
    public String reasonCode;
    public String eTag;
    public String cookieHeader = "";
    public String url = "";
    public String yCookie;
    public String requestId;

    public String lastChangeIndex;

    public abstract void release();

    public abstract InputStream openStream() throws IOException;

    @Override
    public final void run() {
        // Cleared first so that a transport which is run again does not report an earlier failure.
        error = null;
        InputStream in = null;
        try {
            in = openStream();
            if (in != null) {
                final ReadableByteChannel inc = Channels.newChannel(in);
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final WritableByteChannel outc = Channels.newChannel(byteArrayOutputStream);
                // Copies through a 16 KiB direct buffer. After end of stream the loop keeps going
                // while the buffer still holds bytes, and compact keeps any bytes that a partial
                // write left behind.
                final ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
                while (inc.read(buffer) >= 0 || buffer.position() > 0) {
                    buffer.flip();
                    outc.write(buffer);
                    buffer.compact();
                }
                byteArrayOutputStream.flush();
                // The whole response is held in memory before it is decoded, so a multi-byte
                // character split across reads is decoded intact.
                responseBody = new String(byteArrayOutputStream.toByteArray(), "utf-8");
            } else {
                YConfigLog.error("YCONFIG", "Null InputStream");
                error = new ConfigError(ConfigManagerError.Category.IO, "Null InputStream");
            }
        } catch (MalformedURLException e) {
            ConfigManagerImpl.increaseErrorCounter();
            error = new ConfigError(ConfigManagerError.Category.OTHER, e.toString());
        } catch (IOException e) {
            YConfigLog.errorWithException("YCONFIG", e.getMessage(), e);
            ConfigManagerImpl.increaseErrorCounter();
            error = new ConfigError(ConfigManagerError.Category.IO, e.toString());
        } catch (Exception e) {
            ConfigManagerImpl.increaseErrorCounter();
            error = new ConfigError(ConfigManagerError.Category.OTHER, e.toString());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                YConfigLog.warnWithException(e.getMessage(), e);
            }
            // Runs on every path after the stream is closed, so an HTTP connection is disconnected
            // even when openStream threw.
            release();
        }
    }
}
