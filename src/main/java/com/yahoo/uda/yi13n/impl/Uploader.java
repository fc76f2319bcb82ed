/*
 * Actor that turns incoming upload requests and cookie data into tasks queued on its own thread.
 * onEvent accepts only notifications from a TransferManager and logs a warning for any other
 * notifier. deliver forwards cookie data the same way. The constructor only passes its arguments
 * to ContextualActor; the remaining fields start at their Java defaults.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import java.util.Properties;

import com.yahoo.data.bcookieprovider.BCookieData;
import com.yahoo.data.bcookieprovider.CookieEntry;
import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.data.bcookieprovider.ResultCallback;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;
import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.internal.EventListener;
import com.yahoo.uda.yi13n.internal.NamedCount;

/**
 * Receives the files to upload from the TransferManager.
 */
public final class Uploader extends ContextualActor implements EventListener, ResultCallback {

  public static final int DEFAULT_STATE = 0;
  public String fileName;
  public boolean isReady = false;
  public String sessionId;
  public int attempts;
  public boolean isRunning = false;
  public BCookieProviderImpl cookieStore;
  public BCookieData cookieListener;
  public RandomSampler sampler;

  @Override
  public final void onEvent(final ContextualActor notifier, final EventData data) {
    if (notifier instanceof TransferManager) {
      Logger.debug("Uploader", "New mission comes for uploader");
      // The cast relies on TransferManager sending a NamedCount with the file name and position,
      // as its uploadFile does.
      NamedCount param = (NamedCount) data;
      Logger.debug("Uploader", "Begin transferrring file" + param.name);
      submit(new ActorTask(21, this, param));
    } else {
      Logger.warn("Uploader", "Unknown notification received");
    }
  }

  @Override
  public final void deliver(final CookieEntry entry, final BCookieData cookieData) {
    // The entry argument is not forwarded; only the cookie data goes into the task.
    submit(new ActorTask(23, this, cookieData));
  }

  public Uploader(final com.yahoo.actorkit.Actor realHandler, final Properties settings, final Context context) {
    super(realHandler, settings, context);
  }
}
