/*
 * Thread-bound actor that carries a DiskCache reference and two flags, loaded and closed, as plain
 * mutable fields; the constructor only forwards its arguments.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ThreadBoundActor;

public final class ActorStateHolder extends ThreadBoundActor {
  public DiskCache store;

  public boolean loaded;

  public boolean closed;

  public ActorStateHolder(final Actor adopter, final boolean setOwnScheduler) {
    super(adopter, setOwnScheduler);
  }
}
