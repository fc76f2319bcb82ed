/*
 * Actor that tracks stored upload files and, in each processFiles pass, visits them in
 * fileComparator order. Each file is uploaded, deleted, marked failed or left as it is. An upload
 * is started by notifying every listener in pending with the file's name and position. Network
 * state is refreshed from networkCollector at most once per pass, and only when an upload slot is
 * free. When more files are stored than maxFileCount, some files are deleted to save space.
 * Deletion goes through the sampler and, via retryFile, is tried at most three times before the
 * file is put in the Error state.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.uda.yi13n.internal.FileState;
import com.yahoo.uda.yi13n.internal.EventListener;
import com.yahoo.uda.yi13n.internal.NamedCount;
import com.yahoo.uda.yi13n.internal.NetworkData;
import com.yahoo.uda.yi13n.internal.Utils;
import com.yahoo.uda.yi13n.internal.YI13NFileState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorJob;
import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.CleanEvent;

public final class TransferManager extends ContextualActor implements EventListener {
  public int maxConcurrent;
  public int activeUploads;
  public boolean isUploading;
  public int retryCount;
  public int maxFileCount;
  /**
   * Keys are file names that match FileState.name, because retryFile removes entries by that name.
   */
  public HashMap files = new HashMap();
  /**
   * With a null comparator, PriorityQueue falls back to natural String order for the keys.
   */
  public java.util.Comparator fileComparator;

  public NetworkData networkInfo;
  public RandomSampler sampler;
  public NetworkInfoCollector networkCollector;

  @Override
  public final void onEvent(final ContextualActor notifier, final EventData data) {
    // Notifications from other actors are queued onto this actor instead of being handled on the
    // caller's thread.
    submit(new ActorJob(this, 4, notifier, data));
  }

  public final void uploadFile(final String key) {
    Logger.debug("TransferManager", "File will be uploaded" + key);
    // The key must be in files, because position is read from the FileState without a null check.
    final FileState diskFile = (FileState) files.get(key);
    final NamedCount param = new NamedCount(key, diskFile.position);
    // pending holds EventListeners here, and each one gets the same NamedCount; Uploader, for
    // example, queues a transfer task for it.
    for (EventListener l : (ArrayList<EventListener>) pending) {
      l.onEvent(this, param);
    }
  }

  public final void processFiles() {
    try {
      Logger.debug("TransferManager", "Process files has been called");
      int failedCount = this.maxFileCount;
      if (!files.isEmpty()) {
        Set keySet = files.keySet();
        // The queue holds copies of the keys, so entries removed from files during the loop do not
        // disturb iteration.
        PriorityQueue queue = new PriorityQueue(files.size(), fileComparator);
        Iterator keyItr = keySet.iterator();
        while (keyItr.hasNext()) {
          queue.offer(keyItr.next());
        }
        // With 10 files and maxFileCount 8, diff is 2, so freeCount = 2 + 8/4 = 4. With 8 or fewer
        // files, freeCount stays 0 and nothing is deleted for space.
        int diff = files.size() - failedCount;
        int freeCount = 0;
        if (diff > 0) {
          freeCount += diff;
          freeCount += failedCount / 4;
        }

        if (freeCount > 0) {
          Logger.debug("TransferManager", "GOING TO DELETE FILES. POTENTIAL NUM :" + freeCount);
        }

        boolean networkChecked = false;
        while (!queue.isEmpty()) {
          String key = (String) queue.poll();
          FileState file = (FileState) files.get(key);
          String name = file.name;
          Logger.debug("TransferManager", "In the Loop file :" + name + file.state);
          switch (file.state) {
            case Waiting:
              // A Waiting file is uploaded only if a slot is free and the network is connected.
              // Otherwise control falls to the space check below.
              if (activeUploads < maxConcurrent) {

                if (!networkChecked) {
                  // Refresh the network state once per pass
                  networkCollector.execute(networkCollector::onReady);
                  // When no slot is free, no check runs and networkInfo keeps the value from an
                  // earlier pass.
                  networkInfo = (NetworkData) networkCollector.fetchSink();
                  networkChecked = true;
                }

                if (networkInfo.connected) {
                  uploadFile(key);
                  activeUploads++;
                  file.state = YI13NFileState.State.InProgress;
                  // A started upload also uses up one unit of freeCount, so fewer waiting files
                  // are deleted for space.
                  freeCount--;
                  continue;
                }
                Logger.debug(
                    "TransferManager", "No connection at this time, we would just skip the upload");
              }
              // Reached when no slot was free or there was no connection. The file is deleted only
              // while freeCount is still positive.
              if (freeCount > 0) {
                // No upload was started for the file and too many files are stored,
                // so the file is removed
                file.state = YI13NFileState.State.Remove;
                Logger.debug("TransferManager", "DISK FULL. Need to delete file " + name);
                retryFile(file);
                freeCount--;
                // A page-view event about the deletion is logged through the Yi13nImpl singleton
                // with the file name attached.
                final CleanEvent lifeCycleParams = new CleanEvent(15);
                lifeCycleParams.k2(name, "fileName");
                Yi13nImpl.getInstance()
                    .logPageView("DISK FULL. Need to delete file", lifeCycleParams);
              }
              break;
            case Remove:
              // Files already marked Remove get another deletion attempt on every pass.
              retryFile(file);
              break;
            case Error:
              // Error files stay in the map and are only logged, on every pass.
              Logger.warn("TransferManager", "Encountered a file with error state : " + name);
              ConcurrentHashMap errorParams = new ConcurrentHashMap();
              if (Utils.isValidKey("fileName") && (name != null) && !name.toString().equals("")) {
                errorParams.put("fileName", name.toString());
              }

              break;
            case Done:
              // A finished upload is deleted at once. If deletion fails, the file stays in Remove
              // and later passes retry it.
              file.state = YI13NFileState.State.Remove;
              retryFile(file);
            default:
              break;
          }
        }
      }
    } catch (Exception e) {
      // Any exception ends the whole pass, and files not yet visited wait for the next call.
      Logger.error("TransferManager", "Process files encountered some issues", e);
    }
  }

  // Tries to delete the file; after three failed attempts the file is put in the error state
  public final void retryFile(final FileState fileState) {
    // length serves as the count of failed deletion attempts: values 0, 1 and 2 allow another try,
    // and 3 moves the file to Error.
    int retry = fileState.length;
    String fileName = fileState.name;
    if (retry < 3) {
      boolean[] result = new boolean[1];
      sampler.execute(new ActorJob(sampler, result, fileName));
      // A true result[0] after execute removes the entry. False, including an unset slot, counts
      // as one failed attempt.
      if (result[0]) {
        files.remove(fileName);
      } else {
        fileState.length++;
      }
    } else {
      // No further attempt is made, and processFiles only logs the file from now on.
      fileState.state = YI13NFileState.State.Error;
    }
  }

  public TransferManager(final com.yahoo.actorkit.Actor realHandler, final Properties settings, final Context context) {
    super(realHandler, settings, context);
  }
}
