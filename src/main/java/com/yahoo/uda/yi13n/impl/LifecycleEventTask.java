/*
 * Runnable that packs one lifecycle event into a BufferedEvent and submits it to the host's
 * sessionState actor. run first asks the host's handler a yes/no question through a one-element
 * array. Only if the answer is true and the lifecycle name is APP_START or APP_ACTIVE (ignoring
 * case) are the host's stateSettings attached. The event gets both the per-task sequence passed to
 * the constructor and the host's running sequence counter, and run then advances that counter.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.internal.Event;

import java.util.Properties;

import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorJob;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask;
import com.yahoo.uda.yi13n.EventBase;
import com.yahoo.uda.yi13n.CleanEvent;

public final class LifecycleEventTask implements Runnable {
  public final long timestamp;
  public final Yi13nImpl host;
  public final LinkViews linkViews;
  public final String lifecycleName;
  public final Event.EventType eventType;
  public final CleanEvent eventData;
  public final int sequence;
  public final int priority;
  public final String name;

  public LifecycleEventTask(
    final Yi13nImpl host,
    final Event.EventType eventType,
    final long timestamp,
    final String name,
    final String lifecycleName,
    final CleanEvent eventData,
    final LinkViews linkViews,
    final EventBase unused,
    final int sequence,
    final int priority
  ) {
    this.host = host;
    this.eventType = eventType;
    this.timestamp = timestamp;
    this.name = name;
    this.lifecycleName = lifecycleName;
    this.eventData = eventData;
    this.linkViews = linkViews;
    this.sequence = sequence;
    this.priority = priority;
  }

  @Override
  public final void run() {
    final Properties config = host.config;
    final ThreadBoundActor handler = host.handler;
    boolean[] result = new boolean[1];
    // result[0] stays false unless the task sets it, so with no answer the event carries null
    // state settings.
    handler.execute(new ActorTask(10, handler, result));
    // Only app start and app active events carry the state settings
    final boolean isLaunchEvent = result[0]
        && (YI13N.LifeCycleEventType.APP_START.toString().equalsIgnoreCase(lifecycleName)
            || YI13N.LifeCycleEventType.APP_ACTIVE.toString().equalsIgnoreCase(lifecycleName));
    // This argument list follows the BufferedEvent constructor's parameter order. It passes null
    // where a value could go, and the EventBase constructor argument is not stored.
    final androidx.media3.extractor.mkv.BufferedEvent event = new androidx.media3.extractor.mkv.BufferedEvent(
      eventType,
      timestamp,
      name,
      lifecycleName,
      eventData,
      linkViews,
      null,
      host.metadata,
      this.sequence,
      priority,
      isLaunchEvent ? host.stateSettings : null,
      host.listenerSettings,
      host.cacheSettings,
      host.analyticsSettings,
      config,
      host.sequence
    );
    // The event has already captured the old counter value, so with host.sequence at 7 this event
    // carries 7 and the next run's event carries 8.
    ++host.sequence;
    host.sessionState.submit(new ActorJob(host.sessionState, 3, event, host.sessionState));
  }
}
