/*
 * Forwards key-up events from a dialog to the activity that owns it, so the activity's onKeyUp
 * runs while the dialog is showing. ListenerRemover's dialog variant clears whatever key listener
 * a dialog holds.
 */
package expo.modules.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

public final class ActivityKeyListener implements DialogInterface.OnKeyListener {
  public final Activity activity;

  public ActivityKeyListener(Activity activity) {
    this.activity = activity;
  }

  @Override // android.content.DialogInterface.OnKeyListener
  public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
    // Key-up events other than back and escape go to the activity while no input field is taking text.
    if (keyEvent.getAction() == KeyEvent.ACTION_UP && i != KeyEvent.KEYCODE_BACK && i != KeyEvent.KEYCODE_ESCAPE) {
      Object systemService = this.activity.getSystemService("input_method");
      // The service is fetched by its string name and type-checked. A missing or unexpected
      // service gives null, which counts as not accepting text.
      InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
      if ((inputMethodManager == null || !inputMethodManager.isAcceptingText()) && this.activity.onKeyUp(i, keyEvent)) {
        return true;
      }
    }
    // Returning false leaves the event to the dialog's own handling, which covers every key-down
    // event and every back or escape key.
    return false;
  }
}
