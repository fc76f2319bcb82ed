package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.impl.ContextualActor;

/**
 * interface to observe data changes
 *
 * @hide
 */
public interface Observer {

  /**
   * Call when new data change is triggered.
   *
   */
  interface OnDataChangeObserver {
    /**
     * The manager that raised the change is passed with the data so one observer can serve several
     * sources.
     */
    void onReceived(ContextualActor manager, EventData data);
  }

  interface onFileChanged {
    void onChanged(String path, int event);
  }
}
