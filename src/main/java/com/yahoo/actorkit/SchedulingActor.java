/*
 * Adds nothing to QueuedActor and only passes parent and sequential through.
 */
package com.yahoo.actorkit;

public abstract class SchedulingActor extends QueuedActor {
	public SchedulingActor(Actor parent, boolean sequential) {
		super(parent, sequential);
	}
}
