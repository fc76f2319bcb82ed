package com.yahoo.uda.yi13n.internal;

import k.e.h.a.h.g0_2;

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
    void onReceived(g0_2 manager, DataCapsuleBase data);
  }

  interface onFileChanged {
    void onChanged(String path, int event);
  }
}
