package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieData;
import com.yahoo.data.bcookieprovider.BCookieInfo;
import com.yahoo.data.bcookieprovider.BCookieUtils;
import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.impl.ContextualActor;
import com.yahoo.uda.yi13n.impl.LocationDataProvider;
import com.yahoo.uda.yi13n.impl.LogDirectActor;
import com.yahoo.uda.yi13n.impl.NetworkPayloadSender;
import com.yahoo.uda.yi13n.impl.PlaybackActor;
import com.yahoo.uda.yi13n.impl.RandomSampler;
import com.yahoo.uda.yi13n.impl.Uploader;
import com.yahoo.uda.yi13n.impl.WebCookieSync;
import com.yahoo.uda.yi13n.impl.Yi13nImpl;
import com.yahoo.uda.yi13n.internal.EventListener;
import com.yahoo.uda.yi13n.internal.I13NEventBuffer;
import com.yahoo.uda.yi13n.internal.NamedCount;
import com.yahoo.uda.yi13n.internal.NamedIndex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One job on one of the tracker's actors, picked by kind; target is the actor and value what the
 * job takes. 7: the web cookie bridge's new identifiers; 10: whether the location provider logs
 * locations (into a boolean[1]); 12, 14, 23, 29: cookie data for the log-direct actor, the payload
 * builder, the uploader and the tracker (which may then release its deferred queue); 13: the
 * memory buffer's events written to disk; 15: an actor's data told to its listeners; 16: a
 * listener added (told the data at once, or the actor gets its data ready); 18: an actor's data
 * read (into an EventData[1]); 21: a stored file that the uploader is to send; 22: its content
 * sent to the upload endpoint that the config names, the outcome told to the uploader's listeners;
 * 28: an app lifecycle event logged (stop or inactive flushes the buffered events to disk).
 */
public final class ActorTask implements Runnable {
    /** The config key of the URL that stored event batches are posted to. */
    public static final String UPLOAD_URL = "YI13NConfigOptionUploadUrl";

    public final int kind;
    public final Object target;
    public final Object value;

    public ActorTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                WebCookieSync bridge = (WebCookieSync) target;
                BCookieInfo info = (BCookieInfo) value;
                bridge.currentIdentity = info;
                WebCookieSync.syncCookies(bridge, info, WebCookieSync.buildEventString(bridge, info));
                return;
            }
            case 10:
                ((boolean[]) value)[0] = ((LocationDataProvider) target).locationLoggingEnabled;
                return;
            case 12:
                ((LogDirectActor) target).cookieStorage = (BCookieData) value;
                return;
            case 13:
                flushToDisk((PlaybackActor) target);
                return;
            case 14:
                ((NetworkPayloadSender) target).cookieData = (BCookieData) value;
                return;
            case 15: {
                ContextualActor actor = (ContextualActor) target;
                for (Object listener : new ArrayList<Object>(actor.pending)) {
                    ((EventListener) listener).onEvent(actor, actor.eventSink);
                }
                return;
            }
            case 16: {
                ContextualActor actor = (ContextualActor) target;
                EventListener listener = (EventListener) value;
                actor.pending.add(listener);
                if (actor.eventSink != null) {
                    listener.onEvent(actor, actor.eventSink);
                } else {
                    actor.onReady();
                }
                return;
            }
            case 18:
                ((EventData[]) value)[0] = ((ContextualActor) target).eventSink;
                return;
            case 21: {
                Uploader uploader = (Uploader) target;
                NamedCount file = (NamedCount) value;
                uploader.fileName = file.name;
                uploader.attempts = file.count;
                RandomSampler files = uploader.sampler;
                files.submit(new ActorJob(files, 6, file.name, uploader));
                return;
            }
            case 22: {
                Uploader uploader = (Uploader) target;
                Object[] read = (Object[]) value;
                String fileName = (String) read[0];
                JSONObject json = (JSONObject) read[1];
                // -1: nothing could be sent (no content, no endpoint, or no answer).
                int status = json == null ? -1 : post(uploader.settings.getProperty(UPLOAD_URL), json.optString("payload"));
                BCookieUtils.logDebug("Uploader", "Upload of " + fileName + " ended with " + status);
                NamedIndex result = new NamedIndex(fileName, status);
                for (Object listener : new ArrayList<Object>(uploader.pending)) {
                    ((EventListener) listener).onEvent(uploader, result);
                }
                return;
            }
            case 23:
                ((Uploader) target).cookieListener = (BCookieData) value;
                return;
            case 28: {
                // The app leaving (stopped or inactive) writes the buffered events to disk.
                YI13N.LifeCycleEventType type = (YI13N.LifeCycleEventType) value;
                if (type == YI13N.LifeCycleEventType.APP_STOP || type == YI13N.LifeCycleEventType.APP_INACTIVE) {
                    ((Yi13nImpl) target).flushDeferredQueue();
                }
                return;
            }
            case 29: {
                Yi13nImpl tracker = (Yi13nImpl) target;
                tracker.cookieStore = (BCookieData) value;
                Yi13nImpl.resumeDeferredQueue(tracker);
                return;
            }
            default:
                BCookieUtils.logWarning("ActorTask", "Unknown task kind " + kind);
        }
    }

    /**
     * Writes the buffered events as one batch file named after the first event's time, starts a
     * new buffer, and tells the file source's listeners of the new file.
     */
    private static void flushToDisk(PlaybackActor memoryBuffer) {
        I13NEventBuffer buffer = memoryBuffer.dashSession;
        if (buffer == null || buffer.length() == 0) {
            return;
        }
        NetworkPayloadSender sender = memoryBuffer.cacheSettings;
        String payload = NetworkPayloadSender.buildPayload(sender, buffer.getEventArray());
        // An empty payload is nothing to send: the events stay buffered for the next flush.
        if (payload.isEmpty()) {
            return;
        }
        memoryBuffer.dashSession = new I13NEventBuffer();
        RandomSampler files = sender.sampler;
        String fileName = buffer.getFirstEventTimeStamp() + ".YI13N";
        try {
            JSONObject json = new JSONObject();
            json.put("payload", payload);
            OutputStream out = files.currentFile == null
                    ? files.context.openFileOutput(fileName, 0)
                    : new FileOutputStream(new File(files.currentFile, fileName));
            try {
                out.write(json.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            BCookieUtils.logException("MemoryBuffer", "Error happened when writing events to disk", e);
            return;
        }
        buffer.cleanup();
        BCookieUtils.logDebug("MemoryBuffer", "Events have been written to " + fileName);
        files.submit(new ActorJob(files, fileName, 0, files));
    }

    /** Posts the form body to the endpoint and returns the HTTP status, or -1 without one. */
    private static int post(String endpoint, String body) {
        if (endpoint == null || endpoint.isEmpty() || body == null || body.isEmpty()) {
            return -1;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            return status;
        } catch (Exception e) {
            BCookieUtils.logException("Uploader", "Error happened when uploading events", e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
