/*
 * Watches a directory through Android's FileObserver. When a file in it is closed after writing,
 * it logs the full path and submits a job to the owning RandomSampler with the relative path and
 * the event mask. directory and owner are not set by the constructor, so the caller assigns them,
 * and owner must be non-null before a CLOSE_WRITE event arrives.
 */
package com.yahoo.uda.yi13n.impl;

import android.os.FileObserver;

import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorJob;

public final class FileWriteObserver extends FileObserver {
  public String directory;
  public RandomSampler owner;

  @Override
  public final void onEvent(final int event, final String path) {
    if (path == null) {
      Logger.debug("YI13NFileObserver", "path is empty");
      return;
    }
    final StringBuilder sb = new StringBuilder();
    // Only the CLOSE_WRITE bit matters; an event such as a plain MODIFY sets other bits, so
    // nothing is submitted.
    int mask = event & FileObserver.CLOSE_WRITE;
    if (mask != 0) {
      Logger.debug("YI13NFileObserver", sb.append(directory).append("/").append(path).append(" is written and closed\n").toString());
      Logger.debug("VNodeDataProvider", "Notification from YI13NFileObserver got");
      owner.submit(new ActorJob(owner, path, event, owner));
    }
  }

  public FileWriteObserver(final String path) {
    super(path);
  }
}
