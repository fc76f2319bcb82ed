/*
 * Pairs a Runnable with its owning Actor; run() hands the Runnable to the owner, else to an
 * ancestor, else runs it directly, and only then completes this FutureTask.
 */
package com.yahoo.actorkit;

import java.util.concurrent.FutureTask;

public class ActorFuture extends FutureTask {

	public final Actor owner;
	public final Runnable runnable;

	public ActorFuture(Actor owner, Runnable runnable) {
		super(Actor.NO_OP_TASK, null);
		this.owner = owner;
		this.runnable = runnable;
	}

	@Override
	public final synchronized boolean cancel(boolean interrupt) {
		// Returns false when the task had already completed.
		return super.cancel(interrupt);
	}

	@Override
	public final synchronized void run() {
		// Marker futures built with NO_OP_TASK skip dispatch and only complete.
		if (runnable != Actor.NO_OP_TASK) {
			if (!owner.tryDispatch(runnable)) {
				owner.dispatchUp(runnable);
			}
		}
		super.run();
	}
}
