/*
 * ContextualActor that holds a shared Random, a lock object, a file observer slot and
 * file-tracking fields. pickSample draws a number and queues it to the sampler as a task.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import java.util.Properties;
import java.util.Random;

import com.yahoo.actorkit.ThreadPoolActor;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask;

public final class RandomSampler extends ContextualActor {

  public static final Random random = new Random();
  public FileWriteObserver observer = null;
  public static final Object lock = new Object();
  public boolean isStarted = false;
  public String currentFile = null;

  public RandomSampler(
    final ThreadPoolActor realHandler,
    final Properties settings,
    final Context context
  ) {
    super(realHandler, settings, context);
  }

  public static int pickSample(final RandomSampler sampler) {
    // nextInt(100) yields 0 to 99. The value is returned and also queued as a decimal string, so
    // 42 goes out as "42".
    final int sample = random.nextInt(100);
    sampler.submit(new ActorTask(27, sampler, Integer.toString(sample)));
    return sample;
  }
}
