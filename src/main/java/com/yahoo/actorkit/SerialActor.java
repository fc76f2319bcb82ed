/*
 * Fronts a parent actor with a hold count. While activeCount is 0, submit and execute go straight
 * to the parent; while it is above 0, tasks are wrapped and kept in pendingTasks until releaseSlot
 * drops the count to 0 and submits them in order. schedule always wraps the task and hands it to
 * the parent.
 */
package com.yahoo.actorkit;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public final class SerialActor extends Actor {

	public int activeCount;
	/**
	 * Left null by the constructor; createSerialQueue sets it before any task is held.
	 */
	public LinkedList pendingTasks;
	
	public SerialActor(Actor parent, boolean sequential) {
		super(parent, sequential);
	}

	@Override
	public final void onTaskFinished(ActorFuture future) {
	}
	
	@Override
	public final synchronized Future schedule(Runnable runnable, long delay) {
		PriorityActorTask f = new PriorityActorTask(this, runnable, 1);
		return parent.schedule(f, delay);
	}
	
	@Override
	public final synchronized Future submit(Runnable runnable) {
		if (activeCount == 0) {
			return parent.submit(runnable);
		} else {
			// The wrapper is owned by the parent, so its completion reaches the parent's
			// onTaskFinished.
			PriorityActorTask f = new PriorityActorTask(parent, runnable, 0);
			pendingTasks.add(f);
			return f;
		}
	}
	
	@Override
	public final void execute(Runnable runnable) {
		boolean idle;
		synchronized (this) {
			idle = activeCount == 0;
		}
		if (idle) {
			parent.execute(runnable);
		} else {
			// Wait until the held queue is released and this marker has run, then run inline.
			ActorFuture f = new ActorFuture(parent, NO_OP_TASK);
			synchronized (this) {
				// Rechecks under the lock, because a release may have happened since idle was
				// read.
				if (activeCount == 0) {
					parent.submit(f);
				} else {
					pendingTasks.add(f);
				}
			}
			boolean interrupted = false;
			while (!f.isDone()) {
				try {
					f.get();
				} catch (CancellationException e) {
					if (interrupted) Thread.currentThread().interrupt();
					throw e;
				} catch (Exception ignored) {
					if (ignored instanceof InterruptedException) interrupted = true;
				}
			}
			dispatchUp(runnable);
			// The marker is a plain ActorFuture, so its owner is told explicitly that it has
			// finished.
			f.owner.onTaskFinished(f);
			if (interrupted) Thread.currentThread().interrupt();
		}
	}

	// Drops one hold; once none remain, all pending tasks are submitted to the parent.
	public final synchronized void releaseSlot() {
		// A call with no hold in place is ignored, so the count never goes negative.
		if (activeCount > 0) {
			activeCount--;
			if (activeCount == 0) {
				for (Object o : pendingTasks) {
					Runnable runnable = (Runnable) o;
					parent.submit(runnable);
				}
				pendingTasks = new LinkedList();
			}
		}
	}

}
