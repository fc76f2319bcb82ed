/*
 * Base class for actors that keep an Android context, a settings object, a list of pending items
 * and an eventSink value that subclasses fill in. Work is handed to the actor as ActorTask
 * objects, either through execute or through submit.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Properties;

import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask;
import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.internal.EventListener;

public abstract class ContextualActor extends ThreadBoundActor {
  public final Context context;
  public final Properties settings;
  public final ArrayList pending;
  public EventData eventSink;

  public ContextualActor(final com.yahoo.actorkit.Actor parent, final Properties settings, final Context context) {
    super(parent, false);

    this.pending = new ArrayList();
    this.settings = settings;
    this.context = context;
  }

  /**
   * A null listener is dropped before any task is created.
   */
  public final void notifyListener(final EventListener listener) {
    if (listener == null) return;
    execute(new ActorTask(16, this, listener));
  }

  /**
   * The one-element array is read as soon as execute returns, so the task must have filled it by
   * then; otherwise null is returned.
   */
  public final EventData fetchSink() {
    final EventData[] result = new EventData[1];
    execute(new ActorTask(18, this, result));
    return result[0];
  }

  public void onReady() {
  }

  /**
   * This passes the actor to the task as both target and argument; NetworkInfoCollector calls it
   * at the end of onReady, after eventSink is set.
   */
  public final void initialize() {
    submit(new ActorTask(15, this, this));
  }
}
