package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.util.Log;

import androidx.compose.foundation.layout.s0;

import com.google.android.gms.measurement.internal.o3;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.c3;
import com.google.firebase.messaging.q;
import com.yahoo.actorkit.Actor;
import com.yahoo.com.yahoo.uda.yi13n.util.FileAgeLimits;
import com.yahoo.mobile.client.android.event.CallCounter;
import com.yahoo.uda.yi13n.CleanEvent;
import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.impl.AppInfoModule;
import com.yahoo.uda.yi13n.impl.ApplicationProvider;
import com.yahoo.uda.yi13n.impl.AttributesBuilder;
import com.yahoo.uda.yi13n.impl.ContextualActor;
import com.yahoo.uda.yi13n.impl.DeviceInfoModule;
import com.yahoo.uda.yi13n.impl.LocationDataProvider;
import com.yahoo.uda.yi13n.impl.NetworkInfoCollector;
import com.yahoo.uda.yi13n.impl.PlaybackActor;
import com.yahoo.uda.yi13n.impl.RandomSampler;
import com.yahoo.uda.yi13n.impl.TransferManager;
import com.yahoo.uda.yi13n.impl.Uploader;
import com.yahoo.uda.yi13n.impl.Yi13nImpl;
import com.yahoo.uda.yi13n.internal.ActivityStateEvent;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.DeviceInfo;
import com.yahoo.uda.yi13n.internal.Event$EventType;
import com.yahoo.uda.yi13n.internal.EventListener2;
import com.yahoo.uda.yi13n.internal.FileState;
import com.yahoo.uda.yi13n.internal.LifeCycleData$ActivityState;
import com.yahoo.uda.yi13n.internal.LocationData;
import com.yahoo.uda.yi13n.internal.NamedIndex;
import com.yahoo.uda.yi13n.internal.NetworkData;
import com.yahoo.uda.yi13n.internal.Utils;
import com.yahoo.uda.yi13n.internal.ValueHolder;
import com.yahoo.uda.yi13n.internal.YI13NFileState$State;

import expo.modules.image.p;
import expo.modules.image.r;
import expo.modules.image.w;

import io.grpc.ChannelLogger$ChannelLogLevel;
import io.grpc.ConnectivityState;
import io.grpc.HttpConnectProxiedSocketAddress;
import io.grpc.SecurityLevel;
import io.grpc.Status;
import io.grpc.StatusException;
import io.grpc.h1;
import io.grpc.i1;
import io.grpc.internal.b2;
import io.grpc.internal.f2;
import io.grpc.internal.g0;
import io.grpc.internal.j2;
import io.grpc.internal.s4;
import io.grpc.internal.z0;
import io.grpc.k0;
import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.v;
import io.grpc.y0;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okio.b0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several unrelated jobs, picked by taskKind. What target, payload and extra hold
 * depends on the kind, and every case casts them without checks. A constructor must therefore pair
 * each kind with exactly the types that case expects, or run() fails with a ClassCastException.
 */
public final class TaskDispatcher implements Runnable {
    public final int taskKind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Always kind 11. The three arguments fill the slots case 11 casts back to p, w and r.
     */
    public TaskDispatcher(p payload, w extra, r target) {
        this.taskKind = 11;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Kind 12 hands payload to target's execute. toString for this kind reads extra instead, so
     * extra is expected to hold a Runnable.
     */
    private final void runExecute() {
        ((i1) this.target).execute((h1) this.payload);
    }

    private final void notifyTransport() {
        f2 transport = (f2) this.target;
        transport.i.q((v) this.payload, (y0) this.extra);
    }

    private final void closeStream() {
        g0 stream = (g0) this.target;
        stream.a.f((Status) this.payload, (y0) this.extra);
    }

    /**
     * Kind 15. Updates from a helper that is no longer the channel's current helper x are dropped,
     * so an older helper cannot overwrite the picker.
     */
    private final void updateConnectivityState() {
        ConnectivityState connectivityState = (ConnectivityState) this.extra;
        k0 picker = (k0) this.payload;
        b2 helper = (b2) this.target;
        j2 channel = helper.b;
        if (helper == channel.x) {
            channel.y = picker;
            channel.E.g(picker);
            // A SHUTDOWN update still installs the picker, but it is neither logged nor passed on
            // as a state change.
            if (connectivityState != ConnectivityState.SHUTDOWN) {
                helper.b.N.j(ChannelLogger$ChannelLogLevel.INFO, "Entering {0} state with picker: {1}", connectivityState, picker);
                helper.b.r.d(connectivityState);
            }
        }
    }

    /**
     * Kind 16. Blocks until payload's latch is released before opening the socket. An interrupt
     * only restores the thread's interrupt flag, and the connection attempt still goes ahead.
     */
    private final void connectSocket() {
        try {
            ((CountDownLatch) this.payload).await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Stays the frame reader's source unless the socket opens. Both exit paths below build the
        // reader from whatever source holds at that point.
        b0 source = okio.b.c(new io.grpc.okhttp.n());
        Socket socket = null;
        SSLSession sslSession = null;
        boolean failed = false;
        io.grpc.okhttp.p connectSocket;
        try {
            try {
                io.grpc.okhttp.p transport = (io.grpc.okhttp.p) this.target;
                HttpConnectProxiedSocketAddress proxiedAddress = transport.N;
                // Without proxy settings the socket connects straight to a_6. With a proxy, only
                // an InetSocketAddress proxy is accepted.
                if (proxiedAddress == null) {
                    socket = transport.A.createSocket(transport.a_6.getAddress(), ((io.grpc.okhttp.p) this.target).a_6.getPort());
                } else {
                    if (proxiedAddress.getProxyAddress() instanceof InetSocketAddress) {
                        io.grpc.okhttp.p proxiedTransport = (io.grpc.okhttp.p) this.target;
                        socket = io.grpc.okhttp.p.f(proxiedTransport, proxiedTransport.N.getTargetAddress(), (InetSocketAddress) ((io.grpc.okhttp.p) this.target).N.getProxyAddress(), ((io.grpc.okhttp.p) this.target).N.getUsername(), ((io.grpc.okhttp.p) this.target).N.getPassword());
                    } else {
                        // Reaches the StatusException handler below, which reports it through r
                        // with INTERNAL_ERROR.
                        throw new StatusException(Status.l_2.g("Unsupported SocketAddress implementation " + ((io.grpc.okhttp.p) this.target).N.getProxyAddress().getClass()));
                    }
                }
                io.grpc.okhttp.p tlsTransport = (io.grpc.okhttp.p) this.target;
                SSLSocketFactory sslSocketFactory = tlsTransport.B;
                // TLS is used only when a socket factory is set. sslSession stays null otherwise,
                // and the security level below depends on that.
                if (sslSocketFactory != null) {
                    String host = tlsTransport.b_4;
                    URI uri = z0.a(host);
                    // b_4 is parsed as a URI and its host part is preferred. When it has none, the
                    // raw string is passed on unchanged.
                    if (uri.getHost() != null) {
                        host = uri.getHost();
                    }
                    SSLSocket sslSocket = io.grpc.okhttp.v.a(sslSocketFactory, socket, host, ((io.grpc.okhttp.p) this.target).j(), ((io.grpc.okhttp.p) this.target).E);
                    socket = sslSocket;
                    sslSession = sslSocket.getSession();
                }
                // TCP_NODELAY is turned on so small frames go out at once instead of waiting to be
                // merged.
                socket.setTcpNoDelay(true);
                // From here the reader reads the connected socket instead of the initial source.
                source = okio.b.c(okio.b.k(socket));
                ((io.grpc.okhttp.d) this.extra).a(okio.b.h(socket), socket);
                io.grpc.okhttp.p attributedTransport = (io.grpc.okhttp.p) this.target;
                io.grpc.b attributes = attributedTransport.u;
                attributes.getClass();
                // Copies the transport's attributes and adds the socket addresses and the TLS
                // session. The copy then replaces u as a whole.
                AttributesBuilder attributesBuilder = new AttributesBuilder(attributes);
                attributesBuilder.set(io.grpc.e.a, socket.getRemoteSocketAddress());
                attributesBuilder.set(io.grpc.e.b_4, socket.getLocalSocketAddress());
                attributesBuilder.set(io.grpc.e.c_2, sslSession);
                // PRIVACY_AND_INTEGRITY is set only when a TLS session was obtained.
                attributesBuilder.set(s4.a, sslSession == null ? SecurityLevel.NONE : SecurityLevel.PRIVACY_AND_INTEGRITY);
                attributedTransport.u = attributesBuilder.build();
            } catch (StatusException e2) {
                ((io.grpc.okhttp.p) this.target).r(0, ErrorCode.INTERNAL_ERROR, e2.getStatus());
                failed = true;
            } catch (Exception e3) {
                ((io.grpc.okhttp.p) this.target).n(e3);
                failed = true;
            }
        } catch (Throwable th) {
            connectSocket = (io.grpc.okhttp.p) this.target;
            connectSocket.g.getClass();
            io.grpc.okhttp.internal.framed.f frameReader = new io.grpc.okhttp.internal.framed.f(source);
            connectSocket.t = new io.grpc.okhttp.o(connectSocket, frameReader);
            throw th;
        }
        connectSocket = (io.grpc.okhttp.p) this.target;
        connectSocket.g.getClass();
        io.grpc.okhttp.internal.framed.f frameReader = new io.grpc.okhttp.internal.framed.f(source);
        connectSocket.t = new io.grpc.okhttp.o(connectSocket, frameReader);
        // A failed connection has already been reported to the transport
        if (failed) {
            return;
        }
        // Runs while holding k, the same monitor other code of the transport may hold.
        synchronized (((io.grpc.okhttp.p) this.target).k) {
            if (sslSession != null) {
                new io.grpc.i(sslSession);
            }
        }
    }

    @Override
    public void run() {
        switch (this.taskKind) {
            case 0: {
                // Kind 0. Writes the account identifiers file: a leading "1" line, then one line
                // per identifier.
                DiskCache diskCache = (DiskCache) this.target;
                String firstIdentifier = (String) this.payload;
                String secondIdentifier = (String) this.extra;
                diskCache.getClass();
                StringBuilder sb = new StringBuilder();
                String separator = DiskCache.LINE_SEPARATOR;
                sb.append("1" + separator);
                // A null identifier becomes an empty line, so each value keeps its line position
                // in the file.
                if (firstIdentifier != null) {
                    sb.append(firstIdentifier);
                } else {
                    sb.append("");
                }
                sb.append(separator);
                if (secondIdentifier != null) {
                    sb.append(secondIdentifier);
                } else {
                    sb.append("");
                }
                DiskCache.writeToFile(diskCache, "com.yahoo.data.bcookieprovider.diskcache_file.account_identifiers", androidx.compose.ui.graphics.colorspace.r.m(sb, separator, "", separator));
                return;
            }
            case 1: {
                Log.d("BCookieProvider", "Privacy Cookie force refresh is triggered");
                // Kind 1. The refresh runs on the disk cache actor. The callback is built around
                // this task.
                Actor actor = ((ConsentCookies) this.target).diskCache;
                com.google.android.material.snackbar.e callback = new com.google.android.material.snackbar.e(this);
                actor.getClass();
                actor.submit(new PipSessionState(1, actor, callback));
                return;
            }
            case 2: {
                LocationDataProvider locationDataProvider = (LocationDataProvider) this.target;
                // Kind 2. Only ApplicationProvider events are handled here. Events from any other
                // source are ignored.
                if ((ContextualActor) this.payload instanceof ApplicationProvider) {
                    ActivityStateEvent activityStateEvent = (ActivityStateEvent) ((EventData) this.extra);
                    locationDataProvider.lifeCycleData = activityStateEvent;
                    LifeCycleData$ActivityState activityState = activityStateEvent.state;
                    // Every lifecycle state is recorded. Location updates start only on STARTED or
                    // RESUMED.
                    if (activityState == LifeCycleData$ActivityState.ACTIVITY_STARTED || activityState == LifeCycleData$ActivityState.ACTIVITY_RESUMED) {
                        locationDataProvider.initGoogleClient();
                        locationDataProvider.startLocationUpdates();
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                PlaybackActor playbackActor = (PlaybackActor) this.target;
                // Kind 3. Appends one event to the in-memory JSON buffer and may ask extra to
                // flush it to disk.
                androidx.media3.extractor.mkv.b bufferedEvent = (androidx.media3.extractor.mkv.b) this.payload;
                Actor flushActor = (PlaybackActor) this.extra;
                androidx.media3.exoplayer.dash.i memoryBuffer = playbackActor.dashSession;
                String eventTag = "Event";
                // Runs only while b is still 0, so only the first buffered event sets it. Seconds
                // c and millis d combine as c*1000+d, e.g. c=12, d=345 gives 12345.
                if (memoryBuffer.b == 0) {
                    long firstTimestamp = (bufferedEvent.c * 1000L) + bufferedEvent.d;
                    memoryBuffer.b = firstTimestamp;
                    Long timestampKey = new Long(firstTimestamp);
                    // Failures while storing the timestamp flag are ignored. The event is buffered
                    // anyway.
                    try {
                        androidx.media3.exoplayer.dash.i.e.putBoolean(timestampKey.toString(), true);
                        androidx.media3.exoplayer.dash.i.e.apply();
                    } catch (Exception ignored) {
                    }
                }
                JSONArray eventArray = (JSONArray) memoryBuffer.c;
                JSONObject eventJson = new JSONObject();
                try {
                    eventJson.put("t", ((Event$EventType) bufferedEvent.g).toString());
                    eventJson.put("s", bufferedEvent.e_2);
                    eventJson.put("_ts", bufferedEvent.c);
                    eventJson.put("_ms", bufferedEvent.d);
                    s0 cleanEvent = (CleanEvent) bufferedEvent.f;
                    cleanEvent.getClass();
                    eventJson.put("pp", new JSONObject((ConcurrentHashMap) cleanEvent.b_4));
                    LinkViews linkViews = (LinkViews) bufferedEvent.b;
                    if (linkViews != null) {
                        eventJson.put("lv", linkViews.toJSONArray());
                    }
                    LocationData locationData = (LocationData) bufferedEvent.a;
                    if (locationData != null) {
                        eventJson.put("_loc", locationData.toJson());
                    }
                } catch (JSONException e) {
                    com.yahoo.data.bcookieprovider.Closeables.logError(eventTag, "Error happened when converting event to json object", e);
                }
                eventArray.put(eventJson);
                com.yahoo.data.bcookieprovider.Closeables.logDebug("MemoryBuffer", "Event has been added to the event buffer");
                // Early flushes happen while retryCount is at most 5, so at most six early flushes
                // occur. Each fires once three or more events are buffered. A null buffer counts
                // as 0.
                if (playbackActor.retryCount <= 5) {
                    JSONArray bufferedEvents = (JSONArray) playbackActor.dashSession.c;
                    if ((bufferedEvents == null ? 0 : bufferedEvents.length()) >= 3) {
                        flushActor.getClass();
                        com.yahoo.data.bcookieprovider.Closeables.logDebug("MemoryBuffer", "FlushToDisk has been triggered");
                        flushActor.submit(new PipSessionState(13, flushActor, flushActor));
                        playbackActor.retryCount++;
                    }
                }
                JSONArray currentEvents = (JSONArray) playbackActor.dashSession.c;
                // Separate from the early flush above. Both may submit a flush within the same
                // call.
                if ((currentEvents == null ? 0 : currentEvents.length()) >= playbackActor.bufferSize) {
                    flushActor.getClass();
                    com.yahoo.data.bcookieprovider.Closeables.logDebug("MemoryBuffer", "FlushToDisk has been triggered");
                    flushActor.submit(new PipSessionState(13, flushActor, flushActor));
                    return;
                }
                return;
            }
            case 4: {
                EventData notification = (EventData) this.extra;
                // Kind 4. Handles callbacks from the uploader and from the file source. Any
                // exception is caught and logged below.
                TransferManager transferManager = (TransferManager) this.target;
                try {
                    ContextualActor sourceActor = (ContextualActor) this.payload;
                    if (sourceActor instanceof Uploader) {
                        com.yahoo.data.bcookieprovider.Closeables.logDebug("TransferManager", "Received notification from uploader");
                        NamedIndex uploadResult = (NamedIndex) notification;
                        FileState fileState = (FileState) transferManager.files.get(uploadResult.name);
                        int statusCode = uploadResult.index;
                        // Only status 200 counts as success. Every other code counts as a failed
                        // attempt.
                        if (statusCode != 200) {
                            String fileName = fileState.name;
                            int attempts = fileState.position;
                            // position counts attempts. Below 6 the file waits for another try. At
                            // 6 it is marked Error and the give-up event is logged.
                            if (attempts < 6) {
                                fileState.state = YI13NFileState$State.Waiting;
                                fileState.position = attempts + 1;
                            } else {
                                fileState.state = YI13NFileState$State.Error;
                                CleanEvent failureEvent = new CleanEvent(15);
                                failureEvent.addParam(Utils.isNullOrEmpty(fileName) ? "" : fileName, "fileName");
                                Yi13nImpl.getInstance().logPageView("6 times of uploading all failed", failureEvent);
                            }
                            // Status -1 also checks the file's age. The name's prefix before
                            // ".YI13N" is read as its creation time in milliseconds.
                            if (statusCode == -1) {
                                long currentTimeMillis = System.currentTimeMillis();
                                long createdAt;
                                try {
                                    createdAt = Long.parseLong(fileName.substring(0, fileName.indexOf(".YI13N")));
                                } catch (Exception ignored) {
                                    // An unreadable name counts as age 0, so such a file is never
                                    // removed here.
                                    createdAt = currentTimeMillis;
                                }
                                // Files older than twice EXPIRY_MILLIS are marked Remove. This
                                // overrides the Waiting or Error state set above.
                                if (currentTimeMillis - createdAt > FileAgeLimits.EXPIRY_MILLIS * 2L) {
                                    fileState.state = YI13NFileState$State.Remove;
                                    CleanEvent staleEvent = new CleanEvent(15);
                                    staleEvent.addParam(!Utils.isNullOrEmpty(fileName) ? fileName : "", "fileName");
                                    Yi13nImpl.getInstance().logPageView("old and bad", staleEvent);
                                }
                            }
                            // A failed upload frees its slot but does not call processFiles. Only
                            // the success path below calls it.
                            transferManager.activeUploads--;
                            return;
                        }
                        fileState.state = YI13NFileState$State.Done;
                        transferManager.activeUploads--;
                        transferManager.processFiles();
                        return;
                    }
                    if (sourceActor instanceof RandomSampler) {
                        com.yahoo.data.bcookieprovider.Closeables.logDebug("TransferManager", "Received notification from vnode data provider");
                        ValueHolder valueHolder = (ValueHolder) notification;
                        String newFileName = valueHolder.value;
                        // Only names ending in ".YI13N" are tracked. processFiles runs either way.
                        if (newFileName.endsWith(".YI13N")) {
                            transferManager.files.put(newFileName, new FileState(newFileName, YI13NFileState$State.Waiting));
                            com.yahoo.data.bcookieprovider.Closeables.logDebug("TransferManager", "File has been added to the dictionary with waiting state : " + valueHolder.value);
                        }
                        transferManager.processFiles();
                        return;
                    }
                    com.yahoo.data.bcookieprovider.Closeables.logWarning("TransferManager", "Unknown notification received");
                    return;
                } catch (Exception e2) {
                    com.yahoo.data.bcookieprovider.Closeables.logError("TransferManager", "Exception happened when handling callback", e2);
                    return;
                }
            }
            case 5: {
                String eventName = (String) this.payload;
                RandomSampler randomSampler = (RandomSampler) this.target;
                ValueHolder valueHolder = new ValueHolder(eventName);
                // Kind 5. Each listener gets extra as the event source and the same ValueHolder
                // instance.
                Collection<EventListener2> listeners = (ArrayList<EventListener2>) randomSampler.listeners;
                Iterator<EventListener2> it = listeners.iterator();
                while (it.hasNext()) {
                    it.next().onEvent((RandomSampler) this.extra, valueHolder);
                }
                return;
            }
            // Kind 6. Reads a whole file as UTF-8 JSON and passes the result to the uploader
            // through the callback's owner.
            case 6: {
                com.google.android.gms.ads.internal.overlay.b callback = (com.google.android.gms.ads.internal.overlay.b) this.extra;
                String fileName = (String) this.payload;
                JSONObject json = null;
                RandomSampler vNodeDataProvider = (RandomSampler) this.target;
                String logTag = "VNodeDataProvider";
                FileInputStream fileInputStream = null;
                String failureText = "Exception during final close";
                boolean readSucceeded = false;
                String readError;
                try {
                    try {
                        // With no currentFile the app's private files area is used. Otherwise the
                        // name is resolved inside currentFile.
                        if (vNodeDataProvider.currentFile == null) {
                            fileInputStream = vNodeDataProvider.context.openFileInput(fileName);
                        } else {
                            fileInputStream = new FileInputStream(new File(vNodeDataProvider.currentFile, fileName));
                        }
                        int available = fileInputStream.available();
                        byte[] bytes = new byte[available];
                        fileInputStream.read(bytes, 0, available);
                        fileInputStream.close();
                        json = new JSONObject(new String(bytes, "UTF-8"));
                        readError = null;
                    } catch (JSONException e3) {
                        com.yahoo.data.bcookieprovider.Closeables.logError("VNodeDataProvider", "JSONException happened when we read json out", e3);
                        // The exception type name is prefixed to its message. The total is cut to
                        // 40 characters below, e.g. "FileNotFoundException" leaves 19 characters
                        // of message.
                        readError = "JSONException" + e3.getMessage();
                    } catch (FileNotFoundException e4) {
                        com.yahoo.data.bcookieprovider.Closeables.logError("VNodeDataProvider", "FileNotFoundException happened when we read json out", e4);
                        readError = "FileNotFoundException" + e4.getMessage();
                    } catch (IOException e5) {
                        com.yahoo.data.bcookieprovider.Closeables.logError("VNodeDataProvider", "IOException happened when we read json out", e5);
                        readError = "IOException" + e5.getMessage();
                    } catch (Exception e6) {
                        com.yahoo.data.bcookieprovider.Closeables.logError("VNodeDataProvider", "Error happened when we read json out", e6);
                        readError = "Exception" + e6.getMessage();
                    }
                } catch (Throwable th) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    throw th;
                }
                // failureText keeps "Exception during final close" when this close throws.
                // readSucceeded then stays false, but json keeps the parsed object.
                if (readError == null) {
                    // A failing final close still marks the read as failed
                    try {
                        fileInputStream.close();
                        failureText = "";
                        readSucceeded = true;
                    } catch (IOException ignored) {
                    }
                } else {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                            failureText = readError;
                        } catch (IOException ignored) {
                        }
                    } else {
                        failureText = readError;
                    }
                    // A failed read always sends a null json to the uploader.
                    json = null;
                }
                if (failureText.length() > 40) {
                    failureText = failureText.substring(0, 40);
                }
                o3 callbackOwner = (o3) callback.b_4;
                // Both branches submit the same task, so the uploader is notified whatever the
                // outcome. Only the logging below differs.
                if (!readSucceeded) {
                    Actor uploader = (Uploader) callbackOwner.d;
                    int defaultState = Uploader.DEFAULT_STATE;
                    uploader.submit(new PipSessionState(22, callback, json));
                } else {
                    Actor uploader = (Uploader) callbackOwner.d;
                    int defaultState = Uploader.DEFAULT_STATE;
                    uploader.submit(new PipSessionState(22, callback, json));
                }
                // A failure is reported as a page view event carrying the file name and the
                // shortened exception text.
                if (!readSucceeded) {
                    CleanEvent failureEvent = new CleanEvent(15);
                    failureEvent.addParam(!Utils.isNullOrEmpty(fileName) ? fileName : "", "fileName");
                    failureEvent.addParam(failureText, "Exception");
                    Yi13nImpl.getInstance().logPageView("Read file failure", failureEvent);
                    return;
                }
                com.yahoo.data.bcookieprovider.Closeables.logDebug(logTag, "JSON has been read out from file system " + fileName);
                return;
            }
            case 7: {
                String fileName = (String) this.payload;
                // Kind 7. The result goes back through deleted[0], so the caller can read it after
                // the task has run.
                boolean[] deleted = (boolean[]) this.extra;
                RandomSampler randomSampler = (RandomSampler) this.target;
                if (randomSampler.currentFile == null) {
                    deleted[0] = randomSampler.context.deleteFile(fileName);
                    return;
                } else {
                    deleted[0] = new File(randomSampler.currentFile, fileName).delete();
                    return;
                }
            }
            case 8: {
                // Kind 8. The metadata is never edited in place. A new object is filled and then
                // swapped in, so readers of the old object never see a partial copy.
                JSONObject merged = new JSONObject();
                Yi13nImpl yi13nImpl = (Yi13nImpl) this.target;
                JSONObject previous = yi13nImpl.metadata;
                if (previous != null) {
                    Iterator<String> keys = previous.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString turns every copied value into a string. An integer stored by
                        // kind 9 comes back as a string on the next copy.
                        String value = yi13nImpl.metadata.optString(key);
                        try {
                            merged.put(key, value);
                        } catch (JSONException e) {
                            com.yahoo.data.bcookieprovider.Closeables.logError("YI13NImpl", "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    // A key that already exists is overwritten by the new value.
                    merged.put((String) this.payload, (String) this.extra);
                } catch (JSONException e) {
                    com.yahoo.data.bcookieprovider.Closeables.logError("YI13NImpl", "Error happened when setting the new bp", e);
                }
                yi13nImpl.metadata = merged;
                return;
            }
            case 9: {
                // Kind 9. Same as kind 8, except the new value is stored as an Integer.
                JSONObject merged = new JSONObject();
                Yi13nImpl yi13nImpl = (Yi13nImpl) this.target;
                JSONObject previous = yi13nImpl.metadata;
                if (previous != null) {
                    Iterator<String> keys = previous.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = yi13nImpl.metadata.optString(key);
                        try {
                            merged.put(key, value);
                        } catch (JSONException e) {
                            com.yahoo.data.bcookieprovider.Closeables.logError("YI13NImpl", "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    merged.put((String) this.payload, (Integer) this.extra);
                } catch (JSONException e) {
                    com.yahoo.data.bcookieprovider.Closeables.logError("YI13NImpl", "Error happened when setting the new bp", e);
                }
                yi13nImpl.metadata = merged;
                return;
            }
            case 10: {
                // Kind 10. Stores fresh data according to which module sent it.
                EventData data = (EventData) this.extra;
                Yi13nImpl yi13nImpl = (Yi13nImpl) this.target;
                ContextualActor dataSource = (ContextualActor) this.payload;
                if (dataSource instanceof AppInfoModule) {
                    AppData appData = (AppData) data;
                    yi13nImpl.analyticsSettings = appData;
                    // The sender is notified only when app data is present. A null value still
                    // replaces analyticsSettings.
                    if (appData != null) {
                        Actor sender = yi13nImpl.sender;
                        String deviceId = Yi13nImpl.deviceId;
                        String appVersion = appData.appVersion;
                        long appSpId = yi13nImpl.appSpId;
                        sender.getClass();
                        sender.submit(new q(sender, deviceId, appVersion, appSpId, 1));
                    }
                    com.yahoo.data.bcookieprovider.Closeables.logDebug("YI13NImpl", "App data has been refreshed ");
                } else if (dataSource instanceof DeviceInfoModule) {
                    yi13nImpl.cacheSettings = (DeviceInfo) data;
                    com.yahoo.data.bcookieprovider.Closeables.logDebug("YI13NImpl", "Device data has been refreshed ");
                } else if (dataSource instanceof LocationDataProvider) {
                    yi13nImpl.stateSettings = (LocationData) data;
                    com.yahoo.data.bcookieprovider.Closeables.logDebug("YI13NImpl", "Location data has been refreshed");
                    if (yi13nImpl.stateSettings != null) {
                        com.yahoo.data.bcookieprovider.Closeables.logDebug("YI13NImpl", "Refreshed location data : " + yi13nImpl.stateSettings.latitude);
                    }
                } else if (dataSource instanceof NetworkInfoCollector) {
                    yi13nImpl.listenerSettings = (NetworkData) data;
                    com.yahoo.data.bcookieprovider.Closeables.logDebug("YI13NImpl", "Reachability data has been refreshed ");
                } else if (dataSource instanceof ApplicationProvider) {
                    yi13nImpl.handlerSettings = (ActivityStateEvent) data;
                    com.yahoo.data.bcookieprovider.Closeables.logDebug("YI13NImpl", "Lifecycle data has been refreshed ");
                    if (yi13nImpl.handlerSettings.state == LifeCycleData$ActivityState.ACTIVITY_STOPPED) {
                        yi13nImpl.flushDeferredQueue();
                        com.yahoo.data.bcookieprovider.Closeables.logDebug("YI13NImpl", "Triggered flush to disk");
                    }
                    // flag makes flushPending run only on the first RESUMED event.
                    if (yi13nImpl.handlerSettings.state == LifeCycleData$ActivityState.ACTIVITY_RESUMED && !yi13nImpl.flag) {
                        yi13nImpl.flushPending();
                        yi13nImpl.flag = true;
                    }
                    // PAUSED and both moderate memory-trim states flush the deferred queue and
                    // submit the same session task.
                    if (yi13nImpl.handlerSettings.state == LifeCycleData$ActivityState.ACTIVITY_PAUSED) {
                        yi13nImpl.flushDeferredQueue();
                        Actor sessionState = yi13nImpl.sessionState;
                        sessionState.getClass();
                        sessionState.submit(new com.google.android.gms.stats.b(sessionState, 15));
                    }
                    if (yi13nImpl.handlerSettings.state == LifeCycleData$ActivityState.TRIM_MEMORY_MODERATE) {
                        yi13nImpl.flushDeferredQueue();
                        Actor sessionState = yi13nImpl.sessionState;
                        sessionState.getClass();
                        sessionState.submit(new com.google.android.gms.stats.b(sessionState, 15));
                    }
                    if (yi13nImpl.handlerSettings.state == LifeCycleData$ActivityState.TRIM_MEMORY_RUNNING_MODERATE) {
                        yi13nImpl.flushDeferredQueue();
                        Actor sessionState = yi13nImpl.sessionState;
                        sessionState.getClass();
                        sessionState.submit(new com.google.android.gms.stats.b(sessionState, 15));
                    }
                } else {
                    com.yahoo.data.bcookieprovider.Closeables.logWarning("YI13NImpl", "Unknown data has been refreshed " + dataSource);
                }
                // Runs for every source, including unknown ones.
                Yi13nImpl.resumeDeferredQueue(yi13nImpl);
                return;
            }
            case 11:
                // Kind 11. Invokes target only while payload's current target is still extra. A
                // task queued for an earlier target does nothing.
                if (((p) this.payload).getCurrentTarget() == (w) this.extra) {
                    ((r) this.target).invoke();
                    return;
                }
                return;
            case 12:
                runExecute();
                return;
            case 13:
                notifyTransport();
                return;
            case 14:
                closeStream();
                return;
            case 15:
                updateConnectivityState();
                return;
            case 16:
                connectSocket();
                return;
            default: {
                // Default kind. One outlier-detection pass: it rotates the call counters, runs the
                // configured algorithms, then decays ejection counts and returns addresses whose
                // ejection time has passed.
                io.grpc.util.r tracker = (io.grpc.util.r) this.target;
                tracker.l = tracker.i.r();
                for (io.grpc.util.k address : (Collection<io.grpc.util.k>) ((HashMap) ((io.grpc.util.r) this.target).f.b).values()) {
                    // c is zeroed and swapped with b. Afterwards b counts new calls from zero, and
                    // c holds the interval just ended, which the algorithms read.
                    CallCounter inactiveCounter = address.c;
                    ((AtomicLong) inactiveCounter.successCount).set(0L);
                    ((AtomicLong) inactiveCounter.failureCount).set(0L);
                    CallCounter activeCounter = address.b;
                    address.b = address.c;
                    address.c = activeCounter;
                }
                io.grpc.util.m config = (io.grpc.util.m) this.payload;
                io.grpc.e logger = (io.grpc.e) this.extra;
                // The success-rate check (kind 1) is added only when e is set, and the
                // failure-percentage check (kind 0) only when f is set. When both are set, success
                // rate runs first.
                c3 builder = ImmutableList.builder();
                if (config.e != null) {
                    builder.d(new io.grpc.util.l(config, logger, 1));
                }
                if (config.f != null) {
                    builder.d(new io.grpc.util.l(config, logger, 0));
                }
                for (io.grpc.util.l algorithm : (ImmutableList<io.grpc.util.l>) builder.b()) {
                    io.grpc.util.r outlierTracker = (io.grpc.util.r) this.target;
                    androidx.media3.datasource.o trackerMap = outlierTracker.f;
                    long longValue = outlierTracker.l;
                    switch (algorithm.a) {
                        case 0: {
                            io.grpc.util.m algorithmConfig = algorithm.b;
                            ArrayList candidates = io.grpc.util.r.h(trackerMap, (Integer) algorithmConfig.f.d_2);
                            int size = candidates.size();
                            androidx.work.impl.model.n failureConfig = algorithmConfig.f;
                            if (size >= ((Integer) failureConfig.c_2).intValue() && candidates.size() != 0) {
                                for (io.grpc.util.k candidate : (ArrayList<io.grpc.util.k>) candidates) {
                                    // Stops ejecting once trackerMap.c() reaches the limit d, even
                                    // if more candidates qualify.
                                    if (trackerMap.c() >= algorithmConfig.d.intValue()) {
                                        break;
                                    }
                                    if (candidate.c() < ((Integer) failureConfig.d_2).intValue()) {
                                        continue;
                                    }
                                    // Configured as a whole percent, e.g. 85 gives a threshold of
                                    // 0.85.
                                    double threshold = ((Integer) failureConfig.a_6).intValue() / 100.0;
                                    CallCounter counter = candidate.c;
                                    if ((double) ((AtomicLong) counter.failureCount).get() / candidate.c() > threshold) {
                                        algorithm.c.j(ChannelLogger$ChannelLogLevel.DEBUG, "FailurePercentage algorithm detected outlier: {0}, failureRate={1}", new Object[]{candidate, (double) ((AtomicLong) counter.failureCount).get() / candidate.c()});
                                        // Ejects a detected outlier with a probability of b_4
                                        // percent. 100 always ejects, 0 never does.
                                        if (new Random().nextInt(100) < ((Integer) failureConfig.b_4).intValue()) {
                                            candidate.b(longValue);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        default: {
                            io.grpc.util.m algorithmConfig = algorithm.b;
                            ArrayList candidates = io.grpc.util.r.h(trackerMap, (Integer) algorithmConfig.e.d);
                            int size = candidates.size();
                            com.google.firebase.messaging.o successConfig = algorithmConfig.e;
                            if (size >= ((Integer) successConfig.c_2).intValue() && candidates.size() != 0) {
                                ArrayList<Double> successRates = new ArrayList<>();
                                for (io.grpc.util.k candidate : (ArrayList<io.grpc.util.k>) candidates) {
                                    successRates.add(Double.valueOf((double) ((AtomicLong) candidate.c.successCount).get() / candidate.c()));
                                }
                                double squaredDeviations = 0.0;
                                double total = 0.0;
                                for (Double rate : successRates) {
                                    total = rate + total;
                                }
                                // Mean and population standard deviation (divided by n, not n-1)
                                // of the success rates.
                                double mean = total / successRates.size();
                                for (Double rate : successRates) {
                                    double deviation = rate - mean;
                                    squaredDeviations = deviation * deviation + squaredDeviations;
                                }
                                double sqrt = Math.sqrt(squaredDeviations / successRates.size());
                                // The factor is given in thousandths. E.g. rates 0.9, 0.9 and 0.6
                                // give mean 0.8 and stdev about 0.141. A factor of 1900 then
                                // requires about 0.531, so 0.6 stays.
                                double requiredSuccessRate = mean - ((Integer) successConfig.a_6).intValue() / 1000.0F * sqrt;
                                for (io.grpc.util.k candidate : (ArrayList<io.grpc.util.k>) candidates) {
                                    if (trackerMap.c() >= algorithmConfig.d.intValue()) {
                                        break;
                                    }
                                    CallCounter counter = candidate.c;
                                    if ((double) ((AtomicLong) counter.successCount).get() / candidate.c() < requiredSuccessRate) {
                                        algorithm.c.j(ChannelLogger$ChannelLogLevel.DEBUG, "SuccessRate algorithm detected outlier: {0}. Parameters: successRate={1}, mean={2}, stdev={3}, requiredSuccessRate={4}", new Object[]{candidate, (double) ((AtomicLong) counter.successCount).get() / candidate.c(), mean, sqrt, requiredSuccessRate});
                                        if (new Random().nextInt(100) < ((Integer) successConfig.b_4).intValue()) {
                                            candidate.b(longValue);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                io.grpc.util.r finalTracker = (io.grpc.util.r) this.target;
                androidx.media3.datasource.o addressMap = finalTracker.f;
                Long now = finalTracker.l;
                for (io.grpc.util.k address : (Collection<io.grpc.util.k>) ((HashMap) addressMap.b).values()) {
                    // Addresses that are not ejected lose one ejection count per pass, never going
                    // below 0.
                    if (!address.d()) {
                        int ejectionCount = address.e;
                        address.e = ejectionCount == 0 ? 0 : ejectionCount - 1;
                    }
                    // An ejected address returns after d plus b times e, capped at the larger of b
                    // and c. E.g. b=30000, e=3, c=300000 gives d+90000.
                    if (address.d() && now.longValue() > address.d + Math.min(address.a.b.longValue() * address.e, Math.max(address.a.b.longValue(), address.a.c.longValue()))) {
                        address.e();
                    }
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        int kind = this.taskKind;
        switch (kind) {
            case 12:
                // Kind 12 describes itself through the Runnable held in extra.
                return ((Runnable) this.extra).toString() + "(scheduled in SynchronizationContext)";
            default:
                return super.toString();
        }
    }

    /**
     * Generic constructor. The caller must pass the slot types that the chosen kind's case casts
     * to.
     */
    public TaskDispatcher(Object target, int taskKind, Object payload, Object extra) {
        this.taskKind = taskKind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Always kind 5. unusedFlag is not stored. sender becomes the source passed to every listener.
     */
    public TaskDispatcher(RandomSampler randomSampler, String eventName, int unusedFlag, RandomSampler sender) {
        this.taskKind = 5;
        this.target = randomSampler;
        this.payload = eventName;
        this.extra = sender;
    }

    /**
     * Always kind 7. The caller reads the outcome from deleted[0] once the task has run.
     */
    public TaskDispatcher(RandomSampler randomSampler, boolean[] deleted, String fileName) {
        this.taskKind = 7;
        this.target = randomSampler;
        this.extra = deleted;
        this.payload = fileName;
    }
}
