package com.yahoo.actorkit;

import androidx.emoji2.text.NoOpTask;

import java.util.concurrent.Future;

public abstract class Actor {

	/**
	 * For queued actors: when true, all queued tasks are dispatched at once; otherwise one at a time.
	 */
	public final boolean sequential;
	
	/**
	 * Taken from the parent; when set, a blocking execute() offers its waiting task to each ancestor's runInline().
	 */
	public final boolean propagates;
	
	public final Actor parent;
	
	public static final NoOpTask NO_OP_TASK = new NoOpTask(7);

	public Actor(Actor parent, boolean sequential) {
		// A root actor always propagates; a child inherits its parent's setting when it is
		// constructed.
		this.propagates = parent == null ? true : parent.propagates;
		this.parent = parent;
		this.sequential = sequential;
	}
	
	public void runInline(ActorFuture future) {}

	/**
	 * The default refuses, so dispatchUp moves on past this actor.
	 */
	public boolean tryDispatch(Runnable runnable) {
		return false;
	}

	// Lets the nearest ancestor that accepts the task run it; runs it directly if none does.
	public final void dispatchUp(Runnable runnable) {
		Actor p = parent;
			while (p != null) {
			if (p.tryDispatch(runnable)) {
				return;
			}
			p = p.parent;
		}
		// No ancestor accepted the task, so it runs on the calling thread.
		runnable.run();
	}

	public abstract void onTaskFinished(ActorFuture future);

	public abstract Future submit(Runnable runnable);

	public abstract Future schedule(Runnable runnable, long delay);

	public abstract void execute(Runnable runnable);

}
