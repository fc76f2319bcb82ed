/*
 * A Runnable that holds an int selector and two objects, then casts the objects to the types of
 * the chosen branch and acts on them when run. Most branches only forward the pair to a static
 * helper. Case 1 tears down a speech recognition session and emits its closing events. Case 3
 * detaches a reload view. Case 18 either delivers an event to JavaScript or queues it. All three
 * fields are final, so the branch and its arguments are fixed when the object is built.
 */
package expo.modules.speechrecognition;

import android.graphics.drawable.GradientDrawable;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import expo.modules.webview.DomWebView;
import expo.modules.webview.ScrollToParam;

import io.didomi.sdk.di;
import io.didomi.sdk.ee;
import io.didomi.sdk.events.Event;
import io.didomi.sdk.f3;
import io.didomi.sdk.gk;
import io.didomi.sdk.ie;
import io.didomi.sdk.k6;
import io.didomi.sdk.nf;
import io.didomi.sdk.og;
import io.didomi.sdk.s6;
import io.didomi.sdk.tj;
import io.didomi.sdk.vh;
import io.didomi.sdk.wd;
import io.didomi.sdk.yd;
import io.didomi.sdk.zg;
import io.invertase.firebase.analytics.NativeRNFBTurboAnalytics;
import io.invertase.firebase.utils.NativeRNFBTurboUtils;
import io.opentelemetry.exporter.internal.otlp.logs.LogReusableDataMarshaler;
import io.opentelemetry.exporter.internal.otlp.logs.LowAllocationLogsRequestMarshaler;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.n0;
import kotlin.jvm.functions.Function2;

/**
 * Runs one of several deferred actions, selected by {@code a}, on {@code b} and {@code c_2}.
 */
public final class p implements Runnable {
    /**
     * Values 0 to 21 pick a case; any other value falls to the default branch.
     */
    public final int a;
    public final Object b;
    /**
     * Its required type depends on the selector; a mismatched object makes the cast in run throw
     * ClassCastException.
     */
    public final Object c_2;

    public p(int kind, Object target, Object argument) {
        this.a = kind;
        this.b = target;
        this.c_2 = argument;
    }

    @Override
    public final void run() {
        switch (a) {
            case 0:
                q.a((q) b, (SpeechRecognitionOptions) c_2);
                break;
            case 1:
                q module = (q) b;
                RecognitionState newState = (RecognitionState) c_2;
                // Any exception from cancel is swallowed so that teardown still reaches destroy
                // and the events below; destroy itself is not guarded.
                try {
                    SpeechRecognizer recognizer = module.c;
                    if (recognizer != null) {
                        recognizer.cancel();
                    }
                } catch (Exception e) {
                }
                SpeechRecognizer recognizer2 = module.c;
                if (recognizer2 != null) {
                    recognizer2.destroy();
                }
                c session = module.g;
                if (session != null) {
                    session.a();
                }
                c session2 = module.g;
                // The end time is the session's m value, or the current clock in milliseconds when
                // there is no session or m is null; the cast below means m must hold a Long.
                Object endTime = session2 != null ? session2.m : null;
                if (endTime == null) {
                    endTime = Long.valueOf(System.currentTimeMillis());
                }
                c session3 = module.g;
                if ((session3 != null ? session3.c : null) != null) {
                    File audioFile = session3 != null ? session3.c : null;
                    String uri = null;
                    String absolutePath = audioFile != null ? audioFile.getAbsolutePath() : null;
                    if (absolutePath != null) {
                        uri = "file://".concat(absolutePath);
                    }
                    Function2 onEvent = module.b;
                    Pair[] pairs = new Pair[2];
                    pairs[0] = new Pair("uri", uri);
                    Long timestamp = (Long) endTime;
                    pairs[1] = new Pair("timestamp", timestamp);
                    onEvent.invoke("audioend", n0.h(pairs));
                } else {
                    Function2 onEvent2 = module.b;
                    Pair[] pairs2 = new Pair[2];
                    pairs2[0] = new Pair("uri", null);
                    Long timestamp2 = (Long) endTime;
                    pairs2[1] = new Pair("timestamp", timestamp2);
                    onEvent2.invoke("audioend", n0.h(pairs2));
                }
                // The session is cleared before "end" is emitted, so a listener that reacts to it
                // finds no session on the module.
                module.g = null;
                SoundState soundState = SoundState.INACTIVE;
                module.b.invoke("end", null);
                // The new state is stored only after both "audioend" and "end" have gone out.
                module.k_2 = newState;
                b writer = module.h;
                if (writer != null) {
                    // A failed close is printed and not rethrown, so h is still cleared below.
                    try {
                        writer.b.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                module.h = null;
                break;
            case 2:
                // Hands both objects to SplashScreenManager.a, which removes the splash screen
                // view.
                expo.modules.splashscreen.SplashScreenManager.a((com.google.android.gms.auth.api.signin.internal.j) b, (ViewGroup) c_2);
                break;
            case 3:
                expo.modules.updates.reloadscreen.d reloadScreen = (expo.modules.updates.reloadscreen.d) b;
                expo.modules.updates.reloadscreen.g reloadView = (expo.modules.updates.reloadscreen.g) c_2;
                ViewParent parent = reloadView.getParent();
                // A view with no ViewGroup parent is not detached, but the screen's reference and
                // marker listener are still cleared.
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(reloadView);
                }
                reloadScreen.b = null;
                ReactMarker.removeListener(reloadScreen.e);
                break;
            case 4:
                DomWebView.b((ScrollToParam) b, (DomWebView) c_2);
                break;
            // Cases 5 to 16 only cast the pair and forward it to the matching static helper.
            case 5:
                di.b((TextView) b, (GradientDrawable) c_2);
                break;
            case 6:
                ee.y((RecyclerView) b, (ee) c_2);
                break;
            case 7:
                gk.b((WebView) b, (String) c_2);
                break;
            case 8:
                ie.b((k6) b, (String) c_2);
                break;
            case 9:
                nf.z((RecyclerView) b, (nf) c_2);
                break;
            case 10:
                og.z((View) b, (f3) c_2);
                break;
            case 11:
                s6.c((s6) b, (Event) c_2);
                break;
            case 12:
                tj.d((View) b, (io.didomi.sdk.a) c_2);
                break;
            case 13:
                vh.z((RecyclerView) b, (vh) c_2);
                break;
            case 14:
                wd.y((RecyclerView) b, (wd) c_2);
                break;
            case 15:
                yd.y((RecyclerView) b, (yd) c_2);
                break;
            case 16:
                zg.y((RecyclerView) b, (zg) c_2);
                break;
            case 17:
                NativeRNFBTurboAnalytics.f((AtomicBoolean) b, (Promise) c_2);
                break;
            case 18:
                // Events are keyed by their name in a; the map in c, also used as the lock, holds
                // the names with a listener, and b is the queue.
                io.invertase.firebase.common.c emitter = (io.invertase.firebase.common.c) b;
                io.invertase.firebase.common.a event = (io.invertase.firebase.common.a) c_2;
                // Events without a registered listener stay queued
                synchronized (emitter.c) {
                    if (!emitter.c.containsKey(event.a)) {
                        emitter.b.add(event);
                        return;
                    }
                }
                // Every path that does not emit successfully leaves this block and reaches the
                // queueing at its end: the flag k being false, no usable context, or a failed
                // emit.
                send:
                {
                    ReactContext reactContext;
                    synchronized (emitter.c) {
                        if (!emitter.k) {
                            break send;
                        }
                        reactContext = (ReactContext) emitter.d.get();
                        if (reactContext == null) {
                            reactContext = (ReactContext) emitter.e.get();
                        }
                    }
                    // c.f runs outside the lock, so k is checked again below because it may have
                    // changed in the meantime.
                    ReactContext targetContext = io.invertase.firebase.common.c.f(reactContext);
                    synchronized (emitter.c) {
                        if (!emitter.k) {
                            break send;
                        }
                        emitter.g(targetContext);
                        ReactContext primaryContext = (ReactContext) emitter.d.get();
                        ReactContext fallbackContext = (ReactContext) emitter.e.get();
                        ReactContext lastContext = (ReactContext) emitter.f_2.get();
                        // The e context always wins when set. Otherwise a non-null target is kept,
                        // unless d differs from it and either the target equals f or j is set, in
                        // which case d is used. A target equal to d also calls d() and clears j.
                        // For example, with e null, d as A and f as B, a target of B sends to A.
                        if (fallbackContext != null) {
                            targetContext = fallbackContext;
                        } else if (targetContext != null) {
                            if (primaryContext == null || primaryContext == targetContext) {
                                if (primaryContext == targetContext) {
                                    emitter.d();
                                    emitter.j = false;
                                }
                            } else if (lastContext != null && lastContext == targetContext || emitter.j) {
                                targetContext = primaryContext;
                            }
                        } else {
                            // With no target and no e context, d is used, and it may also be null.
                            targetContext = primaryContext;
                        }
                    }
                    // Without an active React instance nothing is sent. An event named "x" is
                    // emitted as "rnfb_x" with its b payload.
                    if (targetContext != null && targetContext.hasActiveReactInstance()) {
                        try {
                            targetContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rnfb_" + event.a, event.b);
                            return;
                        } catch (Exception e3) {
                            // The error is logged and the event is then queued rather than
                            // dropped.
                            Log.wtf("RNFB_EMITTER", "Error sending Event " + event.a, e3);
                        }
                    }
                }
                // The queue is changed only while holding the lock on c, as in the earlier check.
                synchronized (emitter.c) {
                    emitter.b.add(event);
                }
                break;
            case 19:
                NativeRNFBTurboUtils.b((NativeRNFBTurboUtils) b, (Promise) c_2);
                break;
            case 20:
                LogReusableDataMarshaler logReusableDataMarshaler = (LogReusableDataMarshaler) b;
                LowAllocationLogsRequestMarshaler lowAllocationLogsRequestMarshaler = (LowAllocationLogsRequestMarshaler) c_2;
                // a.f() runs on the request marshaler before it is added to the list held in the
                // reusable marshaler's a.
                lowAllocationLogsRequestMarshaler.a.f();
                logReusableDataMarshaler.a.add(lowAllocationLogsRequestMarshaler);
                break;
            case 21:
                ((kotlinx.coroutines.k) b).C((kotlinx.coroutines.android.c) c_2, Unit.INSTANCE);
                break;
            default:
                ((kotlinx.coroutines.selects.f) b).e((kotlinx.coroutines.selects.a) c_2, Unit.INSTANCE);
                break;
        }
    }
}
