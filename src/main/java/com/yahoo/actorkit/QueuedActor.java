/*
 * Keeps submitted futures in a FIFO queue and hands them to dispatchTask, which by default submits
 * each to the parent. When not sequential, currentTask marks the single future handed off, and
 * nothing else leaves the queue until onTaskFinished clears it and drains again. execute() queues
 * a marker, blocks until it has run, then runs the task on the calling thread.
 */
package com.yahoo.actorkit;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public abstract class QueuedActor extends Actor {

	public ActorFuture currentTask;
	public final LinkedList queue = new LinkedList();

	public QueuedActor(Actor parent, boolean sequential) {
		super(parent, sequential);
	}

	@Override
	public final void onTaskFinished(ActorFuture future) {
		synchronized (this) {
			// Only the tracked task clears currentTask, so a stale finish leaves a newer one in
			// place.
			if (currentTask == future) {
				currentTask = null;
			}
		}
		drainQueue();
	}

	@Override
	public Future submit(Runnable runnable) {
		ActorFuture future;
		// An ActorFuture passed in is queued as is and keeps its own owner.
		if (runnable instanceof ActorFuture) {
			future = (ActorFuture) runnable;
		} else {
			future = new PriorityActorTask(this, runnable, 2);
		}
		synchronized (this) {
			queue.add(future);
			drainQueue();
		}
		return future;
	}

	// Queues a no-op marker, blocks until it has run, then runs the task on the calling thread.
	@Override
	public void execute(Runnable runnable) {
		ActorFuture future = new ActorFuture(this, NO_OP_TASK);
		synchronized (this) {
			queue.add(future);
			drainQueue();
		}
		// Lets any ancestor bound to the current thread run the marker at once, instead of the
		// loop below waiting for it.
		if (propagates) {
			Actor p = parent;
			while (p != null) {
				p.runInline(future);
				p = p.parent;
			}
		}	
		// This loops because an interrupted get() is retried, and the interrupt is restored
		// once the task has run; cancellation is rethrown to the caller.
		boolean interrupted = false;
		while (!future.isDone()) {
			try {
				future.get();
			} catch (CancellationException e) {
				if (interrupted) Thread.currentThread().interrupt();
				throw e;
			} catch (Exception ignored) {
				if (ignored instanceof InterruptedException) interrupted = true;
			}
		}
		if (!tryDispatch(runnable)) {
			dispatchUp(runnable);
		}
		// The marker is a plain ActorFuture whose completion calls no one, so this clears
		// currentTask and drains the next task.
		onTaskFinished(future);
		if (interrupted) Thread.currentThread().interrupt();
	}

	@Override
	public boolean tryDispatch(Runnable runnable) {
		return false;
	}

	public boolean dispatchTask(ActorFuture future) {
		Actor p = parent;
		if (p != null) {
			p.submit(future);
		}
		return true;
	}
	
	public final synchronized void drainQueue() {
		if (sequential) {
			while (queue.size() > 0) {
				ActorFuture future = (ActorFuture) queue.remove();
				if (future.isDone()) continue;
				currentTask = future;
				// A refused hand-off goes back to the head, keeping order, and draining stops.
				if (!dispatchTask(future)) {
					currentTask = null;
					queue.addFirst(future);
					return;
				}
			}
		} else if (currentTask == null && queue.size() > 0) {
			ActorFuture future = (ActorFuture) queue.remove();
			if (future.isDone()) { drainQueue(); return; }
			currentTask = future;
			if (!dispatchTask(future)) {
				currentTask = null;
				queue.addFirst(future);
			}
		}
	}

}
