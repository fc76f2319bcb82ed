/*
 * Runs one of four deferred tasks chosen by taskKind, reading target, payload and extra as
 * different types in each case. Kind 0 adds media items to a session player and then notifies a
 * listener. Kind 1 sends a transport event now or queues a retry, depending on network state. Kind
 * 2 loads an ad on the main thread and waits for it, and any other kind calls a reveal helper
 * again with a raised counter. Callers of the five-argument constructor must pair each kind with
 * matching object types, or run throws a ClassCastException.
 */
package androidx.media3.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.widget.FrameLayout;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

public final class SessionTaskRunner implements Runnable {
    public final int taskKind;
    public final Object target;
    public final Object payload;
    /**
     * Its meaning depends on the kind: the position for kind 0 (-1 chooses d), the attempt number
     * for kind 1 and for the default kind, and the request index for kind 2.
     */
    public final int taskIndex;
    public final Object extra;

    public SessionTaskRunner(int taskIndex, int taskKind, Object target, Object payload, Object extra) {
        this.taskKind = taskKind;
        this.target = target;
        this.payload = payload;
        this.taskIndex = taskIndex;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.taskKind;
        int index = this.taskIndex;
        Object extraValue = this.extra;
        Object payloadValue = this.payload;
        Object targetValue = this.target;
        switch (kind) {
            case 0:
                androidx.compose.foundation.lazy.layout.e1 lazyLayout = (androidx.compose.foundation.lazy.layout.e1) targetValue;
                List list = (List) payloadValue;
                v retryListener = (v) extraValue;
                e0 account = ((r0) lazyLayout.d_2).h;
                // An index of -1 sends the whole list to d; any other value is passed as the
                // position to a.
                if (index == -1) {
                    account.t_2.d(list);
                } else {
                    account.t_2.a(index, list);
                }
                new SparseBooleanArray().append(20, true);
                Object defaultCommands = androidx.media3.common.x0.b;
                // The listener is notified only after the player has been given the items.
                account.p(retryListener);
                return;
            case 1:
                com.datadog.android.core.internal.system.e systemInfo = (com.datadog.android.core.internal.system.e) targetValue;
                com.google.android.datatransport.runtime.i transportEvent = (com.google.android.datatransport.runtime.i) payloadValue;
                Runnable runnable = (Runnable) extraValue;
                com.google.android.datatransport.runtime.synchronization.b synchronizer = (com.google.android.datatransport.runtime.synchronization.b) systemInfo.f;
                try {
                    com.google.android.datatransport.runtime.scheduling.persistence.d persistence = (com.google.android.datatransport.runtime.scheduling.persistence.d) systemInfo.c;
                    Objects.requireNonNull(persistence);
                    // Runs the persistence task under the synchronizer first; a
                    // SynchronizationException from it or from any later step goes to the catch.
                    bravelio.m persistenceTask = new bravelio.m(persistence, 9);
                    ((com.google.android.datatransport.runtime.scheduling.persistence.h) synchronizer).h(persistenceTask);
                    // Network state is read when the task runs. When connected, the event is sent
                    // now with this attempt number; otherwise a retry task is queued through the
                    // synchronizer.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) systemInfo.a_6).getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        systemInfo.s(transportEvent, index);
                    } else {
                        androidx.media3.exoplayer.w retryTask = new androidx.media3.exoplayer.w(systemInfo, transportEvent, index, 4);
                        ((com.google.android.datatransport.runtime.scheduling.persistence.h) synchronizer).h(retryTask);
                    }
                } catch (SynchronizationException exception) {
                    androidx.work.impl.model.VideoAnalyticsEvent workDao = (androidx.work.impl.model.VideoAnalyticsEvent) systemInfo.d;
                    // On a synchronization failure the event is recorded with the attempt raised
                    // by one (attempt 2 is stored as 3) and the false flag.
                    workDao.v(transportEvent, index + 1, false);
                } finally {
                    // The finally block runs the completion callback on every path, whether the
                    // work succeeded or failed.
                    runnable.run();
                }
                return;
            case 2:
                com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher adFetcher = (com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher) targetValue;
                String sectionsJson = (String) payloadValue;
                com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig adFetchConfig = (com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig) extraValue;
                // The loader writes its result into adRef on the main thread, and the reference
                // carries it back to this thread.
                AtomicReference adRef = new AtomicReference<>(null);
                androidx.media3.exoplayer.c1 loader = new androidx.media3.exoplayer.c1(adFetcher, adRef, sectionsJson, index, adFetchConfig);
                FutureTask futureTask = new FutureTask<>(loader, null);
                Looper mainLooper = Looper.getMainLooper();
                // Posts the task to the main looper and then blocks in get. This case must not run
                // on the main thread, or get would wait for a task queued behind itself and never
                // return.
                new Handler(mainLooper).post(futureTask);
                try {
                    futureTask.get();
                    com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.TaboolaAdsLoader loadedAd = (com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.TaboolaAdsLoader) adRef.get();
                    // A null result skips the listener, and no error is reported for it.
                    if (loadedAd != null) {
                        adFetcher.listener.a(sectionsJson, loadedAd);
                    }
                } catch (InterruptedException | ExecutionException exception) {
                    // An interruption or a loader exception is logged under tag g and reported as
                    // error 100 for a request key built from the sections JSON and the config.
                    Log.e("g", exception.toString());
                    adFetcher.notifyError(100, com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher.createRequestKey(sectionsJson, adFetchConfig));
                }
                return;
            default:
                // Passes the layout and both callbacks back to the reveal helper with the counter
                // raised by one; for example attempt 0 becomes 1.
                com.yahoo.rn.video.RotationOverlay.revealWhenReady((FrameLayout) targetValue, (Function0) payloadValue, index + 1, (Function0) extraValue);
                return;
        }
    }

    /**
     * Shortcut for kind 0: the layout becomes the target, the item list the payload and the v
     * listener the extra.
     */
    public SessionTaskRunner(androidx.compose.foundation.lazy.layout.e1 lazyLayout, int taskIndex, List payload, v extra) {
        this.taskKind = 0;
        this.target = lazyLayout;
        this.taskIndex = taskIndex;
        this.payload = payload;
        this.extra = extra;
    }
}
