/*
 * Thread-bound actor that holds one untyped value in a mutable field; the constructor only
 * forwards its arguments to ThreadBoundActor.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ThreadBoundActor;

public final class ValueActor extends ThreadBoundActor {
  public static final int STATE_IDLE = 0;

  public Object value;

  public ValueActor(Actor adopter, boolean setOwnScheduler) {
    super(adopter, setOwnScheduler);
  }
}
