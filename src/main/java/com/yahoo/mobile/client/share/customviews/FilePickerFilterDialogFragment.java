package com.yahoo.mobile.client.share.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.yahoo.mobile.client.android.libs.R;

public class FilePickerFilterDialogFragment extends DialogFragment {

    FilterDialogHelper helper;
    private CharSequence[] filterNames;
    boolean[] initialChecked;
    boolean[] currentChecked;

    public void setHelper(FilterDialogHelper helper) {
        this.helper = helper;
    }

    public static FilePickerFilterDialogFragment newInstance(boolean[] filterOptionsChecked) {
        final FilePickerFilterDialogFragment fragment = new FilePickerFilterDialogFragment();

        final Bundle args = new Bundle();
        args.putBooleanArray("filter_options_checked", filterOptionsChecked);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBooleanArray("current_filter_options_checked", currentChecked);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // the host activity must implement the helper interface
        try {
            // Replaces any helper set through setHelper, so the host activity's implementation is
            // the one used once attached.
            helper = (FilterDialogHelper) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "IFilterDialogHelper");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // strings to present
        filterNames = new CharSequence[] {
                getResources().getString(R.string.filter_documents),
                getResources().getString(R.string.filter_music),
                getResources().getString(R.string.filter_pictures),
                getResources().getString(R.string.filter_videos)
        };

        // store initial bits (whether filters are toggled or not)
        initialChecked = getArguments().getBooleanArray("filter_options_checked");
        // With no array in the arguments, every filter starts unchecked, one flag per name.
        if (initialChecked == null) {
            initialChecked = new boolean[filterNames.length];
        }

        // restore instance state if applicable
        if (savedInstanceState != null) {
            // After recreation the saved flags win over the initial ones, so edits made before a
            // rotation survive.
            currentChecked = savedInstanceState.getBooleanArray("current_filter_options_checked");
        }

        // if null, it means this is the first time this dialog has been shown
        if (currentChecked == null) {
            // set current checked flags to be those that were in the bundle
            currentChecked = new boolean[initialChecked.length];
            // Copied element by element so that toggling items in the dialog never changes
            // initialChecked.
            for (int i = 0; i < initialChecked.length; i++) {
                currentChecked[i] = initialChecked[i];
            }
        }

        // make the dialog in the Holo light theme
        Context dialogContext = new ContextThemeWrapper(getActivity(),
                android.R.style.Theme_Holo_Light);

        // create builder and show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle(R.string.filter)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .setPositiveButton(R.string.done, new DoneClickListener(this))
                .setMultiChoiceItems(filterNames, currentChecked, new FilterCheckListener(this));
        // show() is called here because getButton returns the buttons only once the dialog has
        // been created.
        AlertDialog dialog = builder.show();

        // make the dialog buttons and list items non-focusable
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setFocusable(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(false);
        dialog.getListView().setFocusable(false);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling takes the same path as commitChecked, so the dialog's selections are thrown
        // away.
        commitChecked(dialog);
    }

    /**
     * Whatever the dialog closed with, the checked flags are reset to the values it opened with
     * before the helper is told it was dismissed.
     */
    private void commitChecked(DialogInterface dialog) {
        // reset current checked bits to be the states when we entered
        for (int i = 0; i < initialChecked.length; i++) {
            currentChecked[i] = initialChecked[i];
        }
        helper.onFilterDialogDismissed(dialog);
    }
}
