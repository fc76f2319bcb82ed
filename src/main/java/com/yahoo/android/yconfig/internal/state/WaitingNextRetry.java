package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.NetworkRequest;
import com.yahoo.android.yconfig.internal.Retry$Backoff;
import com.yahoo.android.yconfig.internal.RetryPolicy;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.util.Timer;
import java.util.TimerTask;

import labrom.stateside.noandr.State;
import labrom.stateside.rt.StateSideRegistry;

/**
 * The state after a fetch error: the machine stops, and the meta's retry timer starts the request
 * again from {@link Starting} once its backoff has passed. Starting and a successful fetch cancel
 * a pending retry.
 */
public class WaitingNextRetry implements State {
    /** The wait before a failed request is tried again. */
    static final int RETRY_SECONDS = 60;

    @Override
    public final Object a(Object model, labrom.stateside.rt.MachineRun stateMachine) {
        if (!(model instanceof NetworkRequest)) {
            return null;
        }
        final NetworkRequest request = (NetworkRequest) model;
        if (request.backoff == null) {
            request.backoff = new RetryPolicy(new Retry$Backoff(RETRY_SECONDS));
        }
        final StateSideRegistry registry = stateMachine.f;
        ConfigMeta meta = (ConfigMeta) registry.a.get(ConfigMeta.class.getName());
        long delayMillis = Math.max(0, request.backoff.remainingSeconds()) * 1000L;
        synchronized (meta.retryLock) {
            meta.cancelRetry();
            meta.retryTimer = new Timer();
            meta.retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    registry.scheduler.start(registry.machine.stateOf(Starting.class), request);
                }
            }, delayMillis);
        }
        YConfigLog.debug("YCONFIG", "Retry in " + delayMillis + " ms");
        return null;
    }

    @Override
    public final String toString() {
        return "WAITING_NEXT_RETRY";
    }
}
