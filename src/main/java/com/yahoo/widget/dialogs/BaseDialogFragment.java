package com.yahoo.widget.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A generic dialog fragment that is to be used in other dialogs.
 *
 */
public class BaseDialogFragment extends DialogFragment {

    public Context appContext = null;
    public int orientation;
    public ItemPickerListener listener;

    /**
     * Told which item or button the user picked, or that the dialog was cancelled.
     */
    public interface ItemPickerListener {
        void onItemPicked(int index);

        void onCancel();
    }

    public void setListener(ItemPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context rather than the activity is kept, so the field does not hold the
        // activity after it is destroyed.
        appContext = activity.getApplicationContext();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("orientation")) {
                // The saved value is read but not applied; onResume refreshes the field.
                savedInstanceState.getInt("orientation");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed on every resume, so the value saved in onSaveInstanceState is always the
        // latest configuration orientation.
        orientation = (getResources().getConfiguration().orientation);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("orientation", orientation);
    }
}
