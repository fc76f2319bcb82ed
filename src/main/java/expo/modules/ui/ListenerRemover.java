/*
 * Dispose callback that detaches a listener. Variant 0 clears the hierarchy-change listener on the
 * held view's a group, and any other variant clears a dialog's key listener.
 */
package expo.modules.ui;

import android.app.Dialog;

import expo.modules.kotlin.views.u;

public final class ListenerRemover implements androidx.compose.runtime.y {
  public final int variant;
  public final Object target;

  /**
   * target must be a u for variant 0 and a Dialog for any other variant, otherwise dispose throws
   * ClassCastException.
   */
  public ListenerRemover(Object obj, int i) {
    this.variant = i;
    this.target = obj;
  }

  @Override // androidx.compose.runtime.y
  public final void dispose() {
    switch (this.variant) {
      case 0:
        ((u) this.target).a.setOnHierarchyChangeListener(null);
        break;
      default:
        ((Dialog) this.target).setOnKeyListener(null);
        break;
    }
  }
}
