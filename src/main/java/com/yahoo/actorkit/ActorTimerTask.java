package com.yahoo.actorkit;

import java.util.TimerTask;

/**
 * The timer task of ThreadPoolActor.schedule: when the delay is over, the future is handed to its
 * owner's queue. (Kind 2 of DispatchTimerTask in the ads SDK, the only kind ThreadPoolActor used.)
 */
public final class ActorTimerTask extends TimerTask {
    public final ActorFuture future;

    public ActorTimerTask(ActorFuture future) {
        this.future = future;
    }

    @Override
    public final void run() {
        future.owner.submit(future);
    }
}
