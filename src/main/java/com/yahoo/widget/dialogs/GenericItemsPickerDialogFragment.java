/*
 * Builds one of three item pickers from the fragment arguments. A single-choice list gets OK and
 * Cancel buttons; a multi-select list is shown through a checked-items adapter when both items and
 * states are present; otherwise a plain tappable list is shown. The title comes from argsTitle, or
 * else from an optional header layout. Cancelling is routed to cancelListener when one is set.
 */
package com.yahoo.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.yahoo.mobile.client.android.fuji.R;
import com.yahoo.mobile.client.share.util.EmptyChecks;

/**
 * Generic Items Chooser Dialog based on the passed in arguments
 */
public class GenericItemsPickerDialogFragment extends BaseDialogFragment {
    public static String TAG = "GenericItemsChoiceDialogFragments";

    /**
     * When set, it replaces the default cancel handling in onCancel.
     */
    CancelListener cancelListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();

        final String[] choiceItems = args.getStringArray("argsChoiceItems");
        final boolean[] choiceItemsState = args.getBooleanArray("argsChoiceItemsState");
        final boolean isSingleChoice = args.getBoolean("argsIsSingleChoice");
        // Cancelable, so backing out of the dialog reaches onCancel.
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(), R.style.fuji_AlertDialogStyle).setCancelable(true);

        final String titleString = args.getString("argsTitle");
        if (!EmptyChecks.isEmpty(titleString)) {
            builder.setTitle(titleString);
        } else {
            // The custom header is used only when no title text is given; with neither, the dialog
            // has no title.
            if (args.containsKey("argsHeaderLayoutResId")) {
                View header = LayoutInflater.from(appContext).inflate(args.getInt("argsHeaderLayoutResId"), null);
                builder.setCustomTitle(header);
            }
        }
        // Single choice takes precedence. A missing argsCheckedItem reads as 0, so the first item
        // is pre-checked. The null item listener only moves the check, and the OK listener then
        // handles the choice.
        if (isSingleChoice && !EmptyChecks.isEmptyArray(choiceItems)) {
            builder.setSingleChoiceItems(choiceItems, args.getInt("argsCheckedItem"), null);
            builder.setPositiveButton(android.R.string.ok, new SingleChoiceOkListener(this));
            builder.setNegativeButton(android.R.string.cancel, new SingleChoiceCancelListener(this));
        } else if (!EmptyChecks.isEmptyArray(choiceItems)
                && !EmptyChecks.isEmptyArray(choiceItemsState)) {
            // Both the adapter and the listener receive the same state array.
            builder.setAdapter(new CheckedItemsAdapter(getActivity(), choiceItems, choiceItemsState),
                    new MultiChoiceListener(this, choiceItemsState));
        } else {
            // Fallback, also reached when the items or the state array are null or empty.
            builder.setItems(choiceItems, new ItemClickListener(this));
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With a listener present, super.onCancel is not called.
        if (cancelListener != null) {
            cancelListener.onCancelled();
        } else {
            super.onCancel(dialog);
        }
    }

}
