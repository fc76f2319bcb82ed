/*
 * Binds this actor to whichever thread runs a task through tryDispatch: boundThread and the
 * thread-local CURRENT_ACTOR point at that thread and actor during the run and are restored
 * afterward, so nested dispatches unwind correctly. While bound, execute() runs tasks directly and
 * runInline lets the thread complete waiting markers itself. Scheduled tasks go to the parent's
 * schedule.
 */
package com.yahoo.actorkit;

import java.util.LinkedList;
import java.util.concurrent.Future;

public abstract class ThreadBoundActor extends QueuedActor {

	public static final ThreadLocal CURRENT_ACTOR = new ThreadLocal();
	
	public Thread boundThread;

	public ThreadBoundActor(Actor parent, boolean sequential) {
		super(parent, sequential);
	}

	@Override
	public final void runInline(ActorFuture future) {
		if (Thread.currentThread() == boundThread) {
			future.run();
		}
	}
	
	@Override
	public final Future schedule(Runnable runnable, long delay) {
		ActorFuture af;
		if (runnable instanceof ActorFuture) {
			af = (ActorFuture) runnable;
		} else {
			af = new PriorityActorTask(this, runnable, 3);
		}
		Actor p = parent;
		if (p != null) {
			// Without a parent, the future is returned but never scheduled.
			p.schedule(af, delay);
		}
		return af;
	}
	
	@Override
	public final void execute(Runnable runnable) {
		synchronized (this) {
			if (boundThread == Thread.currentThread()) {
				// An ActorFuture goes to the parent rather than being run here, so its own run()
				// still dispatches it.
				if (runnable instanceof ActorFuture) {
					Actor p = parent;
					if (p != null) {
						p.execute(runnable);
					}
				} else {
					runnable.run();
				}
				return;
			}
		}
		super.execute(runnable);
	}
	
	@Override
	public final boolean tryDispatch(Runnable runnable) {
		ThreadBoundActor previous;
		Thread previousThread;
		synchronized (this) {
			previous = (ThreadBoundActor) CURRENT_ACTOR.get();
			CURRENT_ACTOR.set(this);
			previousThread = boundThread;
			boundThread = Thread.currentThread();
		}
		try {
			dispatchUp(runnable);
		} finally {
			synchronized (this) {
				boundThread = previousThread;
				CURRENT_ACTOR.set(previous);
			}
		}
		// Always accepts, so callers never fall back to dispatchUp.
		return true;
	}
	
	public final SerialActor createSerialQueue() {
		SerialActor queue = new SerialActor(this, true);
		queue.pendingTasks = new LinkedList();
		// Starts held; tasks stay pending until releaseSlot() is called.
		queue.activeCount = 1;
		return queue;
	}
	
}
