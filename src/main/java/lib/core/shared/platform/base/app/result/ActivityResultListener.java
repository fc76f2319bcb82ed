package lib.core.shared.platform.base.app.result;

import android.content.Intent;

/** A screen that takes an activity result that another part of the program hands it. */
public interface ActivityResultListener {
    void deliverActivityResult(int requestCode, int resultCode, Intent data);
}
