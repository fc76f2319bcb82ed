package com.yahoo.mobile.client.share.activity.ui;

import android.view.View;

/** Told when an editable field is tapped, and when its edit ends, saved or not. */
public interface EditTextListener {
    void onEditTextClick(View view);

    void onEditTextFinished(View view, boolean save);
}
