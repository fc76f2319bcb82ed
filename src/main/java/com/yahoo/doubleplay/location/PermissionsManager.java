/*
 * Checks runtime permissions against the application context, and holds a subject for publishing
 * permission status changes together with a shared store. The status enum adds a never-ask-again
 * state alongside granted and denied.
 */
package com.yahoo.doubleplay.location;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.yahoo.doubleplay.store.SharedStore;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class PermissionsManager {

  public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;

  public final Context context;
  public final PublishSubject<PermissionStatusHolder> permissionSubject;
  public final SharedStore store;

  public PermissionsManager(
      Context context,
      SharedStore store) {
    // Keeps the application context rather than the caller's, so a long-lived manager does not
    // hold on to an Activity.
    this.context = context.getApplicationContext();
    // A PublishSubject replays nothing, so subscribers only see statuses emitted after they
    // subscribe.
    permissionSubject = PublishSubject.create();
    this.store = store;
  }

  public enum PermissionStatus {
    GRANTED,
    DENIED,
    NEVER_ASK_AGAIN
  }

  public static final class PermissionStatusHolder {
    public final PermissionStatus status;

    public PermissionStatusHolder(PermissionStatus status) {
      this.status = status;
    }
  }

  /**
   * True only when ContextCompat reports PERMISSION_GRANTED for the named permission; any other
   * result gives false.
   */
  public final boolean isPermissionGranted(final String permission) {
    return PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
        context, permission);
  }

}
