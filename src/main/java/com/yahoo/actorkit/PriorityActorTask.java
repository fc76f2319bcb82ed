package com.yahoo.actorkit;

public final class PriorityActorTask extends ActorFuture {

  // Tag identifying where the task was created; completion handling does not depend on it.
  public final int priority;

  public PriorityActorTask(Actor owner, Runnable target, int priority) {
    super(owner, target);
    this.priority = priority;
  }

  @Override
  public final void done() {
    // Reports completion to the owner so it can clear its current task and dispatch the next one.
    owner.onTaskFinished(this);
  }

}
