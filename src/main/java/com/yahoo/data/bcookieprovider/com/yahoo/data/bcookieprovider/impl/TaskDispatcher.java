/*
 * Runs one of several unrelated jobs as a Runnable, picked by an integer kind fixed at
 * construction, with the three untyped fields target, payload and extra cast to whatever that kind
 * expects. Kinds 0 and 1 write account identifiers to a disk cache and submit a privacy cookie
 * refresh to an actor. Kind 11 calls invoke on its target only while a current-target check still
 * holds. Kinds 12 to 16 forward calls to gRPC objects, the last opening a possibly proxied,
 * possibly TLS socket. Every other kind runs an outlier detection pass over per-address call
 * counters. A kind paired with the wrong argument types fails only as a ClassCastException inside
 * run.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.util.Log;

import androidx.compose.foundation.layout.s0;

import com.google.android.gms.measurement.internal.o3;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.c3;
import com.google.firebase.messaging.PhoneSignInBinding;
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
import com.yahoo.uda.yi13n.internal.EventListener;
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

public final class TaskDispatcher implements Runnable {
    /**
     * Chooses the branch taken by run and by toString; it never changes after construction.
     */
    public final int taskKind;
    /**
     * Target, payload and extra are never checked at construction: how each is cast, and whether
     * it is used at all, depends only on taskKind.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Fixes kind 11; note the argument order differs from the fields, with the r argument stored
     * as target, p as payload and w as extra.
     */
    public TaskDispatcher(p payload, w extra, r target) {
        this.taskKind = 11;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Kind 12: hands the payload to the target's execute method.
     */
    private final void runExecute() {
        ((i1) this.target).execute((h1) this.payload);
    }

    /**
     * Kind 13: passes payload and extra, as v and y0, to q on the target's field i.
     */
    private final void notifyTransport() {
        f2 transport = (f2) this.target;
        transport.i.q((v) this.payload, (y0) this.extra);
    }

    /**
     * Kind 14: passes payload as a Status and extra as y0 to f on the target's field a.
     */
    private final void closeStream() {
        g0 stream = (g0) this.target;
        stream.a.f((Status) this.payload, (y0) this.extra);
    }

    /**
     * Kind 15: acts only while the target is still the object recorded in the channel's field x,
     * so a target that has since been replaced changes nothing.
     */
    private final void updateConnectivityState() {
        ConnectivityState connectivityState = (ConnectivityState) this.extra;
        k0 picker = (k0) this.payload;
        b2 helper = (b2) this.target;
        j2 channel = helper.b;
        if (helper == channel.x) {
            // The picker is stored and handed to E.g before the state check, so a SHUTDOWN state
            // still installs it but is neither logged nor forwarded to r.d.
            channel.y = picker;
            channel.E.g(picker);
            if (connectivityState != ConnectivityState.SHUTDOWN) {
                helper.b.N.j(ChannelLogger$ChannelLogLevel.INFO, "Entering {0} state with picker: {1}", connectivityState, picker);
                helper.b.r.d(connectivityState);
            }
        }
    }

    /**
     * Kind 16: blocks on the latch in payload before any connecting starts, so nothing here runs
     * until that latch is counted down.
     */
    private final void connectSocket() {
        try {
            ((CountDownLatch) this.payload).await();
        } catch (InterruptedException e) {
            // Restores the interrupted status so later code can see it; the connection attempt
            // still goes ahead without waiting further.
            Thread.currentThread().interrupt();
        }
        // The source starts over a new io.grpc.okhttp.n, so the frame reader built after the try
        // has something to read from even when no socket was ever opened.
        b0 source = okio.b.c(new io.grpc.okhttp.n());
        Socket socket = null;
        SSLSession sslSession = null;
        boolean failed = false;
        io.grpc.okhttp.p connectSocket;
        try {
            try {
                io.grpc.okhttp.p transport = (io.grpc.okhttp.p) this.target;
                HttpConnectProxiedSocketAddress proxiedAddress = transport.N;
                // Without N the socket comes straight from factory A for a_6's address and port;
                // with N, only an InetSocketAddress proxy is handled, through the static f with
                // target address and credentials.
                if (proxiedAddress == null) {
                    socket = transport.A.createSocket(transport.a_6.getAddress(), ((io.grpc.okhttp.p) this.target).a_6.getPort());
                } else {
                    if (proxiedAddress.getProxyAddress() instanceof InetSocketAddress) {
                        io.grpc.okhttp.p proxiedTransport = (io.grpc.okhttp.p) this.target;
                        socket = io.grpc.okhttp.p.f(proxiedTransport, proxiedTransport.N.getTargetAddress(), (InetSocketAddress) ((io.grpc.okhttp.p) this.target).N.getProxyAddress(), ((io.grpc.okhttp.p) this.target).N.getUsername(), ((io.grpc.okhttp.p) this.target).N.getPassword());
                    } else {
                        // Thrown for any other proxy address type; the StatusException handler
                        // below reports it through r with INTERNAL_ERROR.
                        throw new StatusException(Status.l_2.g("Unsupported SocketAddress implementation " + ((io.grpc.okhttp.p) this.target).N.getProxyAddress().getClass()));
                    }
                }
                io.grpc.okhttp.p tlsTransport = (io.grpc.okhttp.p) this.target;
                SSLSocketFactory sslSocketFactory = tlsTransport.B;
                // TLS is used only when factory B is set; the host comes from parsing b_4 with
                // z0.a, and the raw b_4 string is kept when the parsed URI has no host.
                if (sslSocketFactory != null) {
                    String host = tlsTransport.b_4;
                    URI uri = z0.a(host);
                    if (uri.getHost() != null) {
                        host = uri.getHost();
                    }
                    SSLSocket sslSocket = io.grpc.okhttp.v.a(sslSocketFactory, socket, host, ((io.grpc.okhttp.p) this.target).j(), ((io.grpc.okhttp.p) this.target).E);
                    // The TLS socket replaces the plain one, so all later setup and attributes use
                    // it; sslSession stays null on the plain path.
                    socket = sslSocket;
                    sslSession = sslSocket.getSession();
                }
                // Disables Nagle's algorithm so small frames are sent without delay.
                socket.setTcpNoDelay(true);
                // Re-points the source at the socket, then gives extra okio.b.h of the socket
                // along with the socket itself.
                source = okio.b.c(okio.b.k(socket));
                ((io.grpc.okhttp.d) this.extra).a(okio.b.h(socket), socket);
                // Rebuilds the attributes in u from a copy, adding remote and local addresses, the
                // session, and PRIVACY_AND_INTEGRITY when a TLS session exists or NONE otherwise.
                io.grpc.okhttp.p attributedTransport = (io.grpc.okhttp.p) this.target;
                io.grpc.b attributes = attributedTransport.u;
                attributes.getClass();
                AttributesBuilder attributesBuilder = new AttributesBuilder(attributes);
                attributesBuilder.set(io.grpc.e.a, socket.getRemoteSocketAddress());
                attributesBuilder.set(io.grpc.e.b_4, socket.getLocalSocketAddress());
                attributesBuilder.set(io.grpc.e.c_2, sslSession);
                attributesBuilder.set(s4.a, sslSession == null ? SecurityLevel.NONE : SecurityLevel.PRIVACY_AND_INTEGRITY);
                attributedTransport.u = attributesBuilder.build();
            } catch (StatusException e2) {
                ((io.grpc.okhttp.p) this.target).r(0, ErrorCode.INTERNAL_ERROR, e2.getStatus());
                // Both handlers report the failure to the target, through r with INTERNAL_ERROR
                // for a StatusException and n for anything else, and set failed so the locked step
                // below is skipped.
                failed = true;
            } catch (Exception e3) {
                ((io.grpc.okhttp.p) this.target).n(e3);
                failed = true;
            }
        } catch (Throwable th) {
            // Errors that aren't Exceptions still install the reader into t before being rethrown,
            // so t is set on every exit path.
            connectSocket = (io.grpc.okhttp.p) this.target;
            connectSocket.g.getClass();
            io.grpc.okhttp.internal.framed.f frameReader = new io.grpc.okhttp.internal.framed.f(source);
            connectSocket.t = new io.grpc.okhttp.o(connectSocket, frameReader);
            throw th;
        }
        // On the normal path t gets a reader over the socket source after a successful connection,
        // or over the initial n-based source after a failure.
        connectSocket = (io.grpc.okhttp.p) this.target;
        connectSocket.g.getClass();
        io.grpc.okhttp.internal.framed.f frameReader = new io.grpc.okhttp.internal.framed.f(source);
        connectSocket.t = new io.grpc.okhttp.o(connectSocket, frameReader);
        // A failed connection has already been reported to the transport
        if (failed) {
            return;
        }
        // Reached only after a successful connection, holding the target's lock object k.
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
                // Kind 0: stores two account identifiers as separator-delimited lines headed by
                // "1".
                DiskCache diskCache = (DiskCache) this.target;
                String firstIdentifier = (String) this.payload;
                String secondIdentifier = (String) this.extra;
                diskCache.getClass();
                StringBuilder sb = new StringBuilder();
                String separator = DiskCache.LINE_SEPARATOR;
                sb.append("1" + separator);
                // A null identifier becomes an empty line, so each value keeps its line position;
                // with "a" and null the builder holds 1, separator, a, separator, separator before
                // the final helper call.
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
                // Kind 1: submits a PipSessionState of kind 1 to the actor held in the diskCache
                // field, with a callback built around this task.
                Log.d("BCookieProvider", "Privacy Cookie force refresh is triggered");
                Actor actor = ((ConsentCookies) this.target).diskCache;
                com.google.android.material.snackbar.e callback = new com.google.android.material.snackbar.e(this);
                actor.getClass();
                actor.submit(new PipSessionState(1, actor, callback));
                return;
            }
            case 11:
                // Compares by reference, so invoke runs only while that same extra object is the
                // payload's current target.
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
                // Stamps the pass time from i.r into l; later steps compare against it and pass it
                // to candidate.b.
                io.grpc.util.r tracker = (io.grpc.util.r) this.target;
                tracker.l = tracker.i.r();
                // Zeroes each address's c counter and swaps it with b, so b starts the next
                // interval empty while c holds the counts just gathered, which the checks below
                // read.
                for (io.grpc.util.k address : (Collection<io.grpc.util.k>) ((HashMap) ((io.grpc.util.r) this.target).f.b).values()) {
                    CallCounter inactiveCounter = address.c;
                    ((AtomicLong) inactiveCounter.successCount).set(0L);
                    ((AtomicLong) inactiveCounter.failureCount).set(0L);
                    CallCounter activeCounter = address.b;
                    address.b = address.c;
                    address.c = activeCounter;
                }
                io.grpc.util.m config = (io.grpc.util.m) this.payload;
                io.grpc.e logger = (io.grpc.e) this.extra;
                // Queues the success-rate check (kind 1) when config.e is set, then the
                // failure-percentage check (kind 0) when config.f is set; either or both may be
                // absent.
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
                    // Kind 0 runs the failure-percentage check; every other value runs the
                    // success-rate check, as their log messages show.
                    switch (algorithm.a) {
                        case 0: {
                            io.grpc.util.m algorithmConfig = algorithm.b;
                            ArrayList candidates = io.grpc.util.r.h(trackerMap, (Integer) algorithmConfig.f.d_2);
                            int size = candidates.size();
                            androidx.work.impl.model.n failureConfig = algorithmConfig.f;
                            // Skips the check when h returns fewer candidates than c_2 or none at
                            // all.
                            if (size >= ((Integer) failureConfig.c_2).intValue() && candidates.size() != 0) {
                                for (io.grpc.util.k candidate : (ArrayList<io.grpc.util.k>) candidates) {
                                    // Stops as soon as the map's c count reaches config d, capping
                                    // how many candidates one pass can act on.
                                    if (trackerMap.c() >= algorithmConfig.d.intValue()) {
                                        break;
                                    }
                                    // Candidates with fewer than d_2 calls in the interval are
                                    // skipped.
                                    if (candidate.c() < ((Integer) failureConfig.d_2).intValue()) {
                                        continue;
                                    }
                                    // a_6 is a percentage: with 50 the threshold is 0.5, so 6
                                    // failures out of 10 calls (0.6) is flagged.
                                    double threshold = ((Integer) failureConfig.a_6).intValue() / 100.0;
                                    CallCounter counter = candidate.c;
                                    if ((double) ((AtomicLong) counter.failureCount).get() / candidate.c() > threshold) {
                                        algorithm.c.j(ChannelLogger$ChannelLogLevel.DEBUG, "FailurePercentage algorithm detected outlier: {0}, failureRate={1}", new Object[]{candidate, (double) ((AtomicLong) counter.failureCount).get() / candidate.c()});
                                        // nextInt(100) yields 0 to 99, so b_4 acts as a percent
                                        // chance: 100 always passes the timestamp to candidate.b,
                                        // 0 never does.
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
                            // Needs at least c_2 candidates; the mean and population standard
                            // deviation of their success rates set the cut-off.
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
                                double mean = total / successRates.size();
                                for (Double rate : successRates) {
                                    double deviation = rate - mean;
                                    squaredDeviations = deviation * deviation + squaredDeviations;
                                }
                                double sqrt = Math.sqrt(squaredDeviations / successRates.size());
                                // Cut-off is mean minus a_6/1000 standard deviations: rates 0.9,
                                // 0.9, 0.6 give mean 0.8 and stdev about 0.141, and a_6 of 1900
                                // gives about 0.531, so 0.6 is not flagged.
                                double requiredSuccessRate = mean - ((Integer) successConfig.a_6).intValue() / 1000.0F * sqrt;
                                for (io.grpc.util.k candidate : (ArrayList<io.grpc.util.k>) candidates) {
                                    // Shares the same cap as the failure check, so candidates
                                    // acted on by the first check count toward this limit.
                                    if (trackerMap.c() >= algorithmConfig.d.intValue()) {
                                        break;
                                    }
                                    CallCounter counter = candidate.c;
                                    if ((double) ((AtomicLong) counter.successCount).get() / candidate.c() < requiredSuccessRate) {
                                        algorithm.c.j(ChannelLogger$ChannelLogLevel.DEBUG, "SuccessRate algorithm detected outlier: {0}. Parameters: successRate={1}, mean={2}, stdev={3}, requiredSuccessRate={4}", new Object[]{candidate, (double) ((AtomicLong) counter.successCount).get() / candidate.c(), mean, sqrt, requiredSuccessRate});
                                        // Same percent-chance gate as the failure check, read from
                                        // b_4 of config e.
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
                // Addresses failing d() have e lowered by one, never below zero; those passing d()
                // have e() called once now exceeds d plus min(a.b times e, max(a.b, a.c)).
                for (io.grpc.util.k address : (Collection<io.grpc.util.k>) ((HashMap) addressMap.b).values()) {
                    if (!address.d()) {
                        int ejectionCount = address.e;
                        address.e = ejectionCount == 0 ? 0 : ejectionCount - 1;
                    }
                    // With a.b 30, a.c 300 and d 1000, e of 3 gives 1000 + 90, while e of 20 gives
                    // 1000 + 300 because of the max bound.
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
                return ((Runnable) this.extra).toString() + "(scheduled in SynchronizationContext)";
            default:
                return super.toString();
        }
    }

    /**
     * General constructor; unlike the kind 11 one, arguments map directly to the fields of the
     * same names.
     */
    public TaskDispatcher(Object target, int taskKind, Object payload, Object extra) {
        this.taskKind = taskKind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }
}
