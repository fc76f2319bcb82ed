/*
 * Root actor that runs dispatched futures on a thread pool and delays scheduled ones with a shared
 * daemon Timer. Because it is sequential, drainQueue hands every queued future to the executor at
 * once, and a rejected one stays at the queue head until the next drain.
 */
package com.yahoo.actorkit;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolActor extends SchedulingActor {

	public static final Timer GLOBAL_TIMER = new Timer("ExecutorQueue Global Timer", true);
	public final ThreadPoolExecutor executor;

	public ThreadPoolActor() {
		super(null, true);
		BlockingQueue workQueue = new ArrayBlockingQueue(120);
		// Up to 8 core and 30 total threads, with idle extras kept for 1000 ms and 120 waiting
		// tasks; past that, execute() rejects the task.
		executor = new ThreadPoolExecutor(8/*coreCount*/, 30/*maxThreads*/, 1000, TimeUnit.MILLISECONDS, workQueue);
	}

	@Override
	public final Future schedule(Runnable runnable, long delay) {
		// Only ActorFutures can be scheduled; any other Runnable fails this cast.
		ActorFuture af = (ActorFuture) runnable;
		TimerTask t = new ActorTimerTask(af);
		synchronized (af) {
			if (af.isDone()) {
				throw new NullPointerException();
			}
		}
		GLOBAL_TIMER.schedule(t, delay);
		return af;
	}

	@Override
	public final synchronized boolean dispatchTask(ActorFuture future) {
		try {
			executor.execute(future);
		} catch (Exception ignored) {
			return false;
		}
		return true;
	}
	
}
