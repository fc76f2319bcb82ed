/*
 * Builds an alert dialog from the fragment's arguments. buildAlertDialog fills the title and
 * message from "argsTitle" and "argsMessage", and onCreateDialog adds a single positive button.
 * Subclasses reuse buildAlertDialog and set their own buttons before calling create.
 */
package com.yahoo.widget.dialogs;

import dialogbuilder.AlertBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.yahoo.mobile.client.android.fuji.R;

import dialogparams.AlertParams;

import dialoglisteners.DialogButtonClickListener;

/**
 * A generic dialog fragment that is to be used in other dialogs.
 *
 */
public class GenericNotificationDialogFragment extends BaseDialogFragment {

    public final AlertBuilder buildAlertDialog() {
        Activity parentActivity = getActivity();
        AlertBuilder builder = new AlertBuilder(parentActivity,
                R.style.fuji_AlertDialogStyle);

        Bundle b = getArguments();

        String title = b.getString("argsTitle");
        AlertParams params = builder.params;
        params.title = title;

        String msg = b.getString("argsMessage");
        params.message = msg;
        return builder;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();

        String posBtnTxt = b.getString("argsButtonPositive");
        // Null, empty or whitespace-only text falls back to the platform OK label. appContext was
        // set in onAttach, which runs before the dialog is created.
        if (posBtnTxt == null || posBtnTxt.trim().length() == 0) {
            posBtnTxt = appContext.getResources().getString(android.R.string.ok);
        }

        AlertBuilder builder = buildAlertDialog();
        AlertParams params = builder.params;
        params.positiveButtonText = posBtnTxt;
        // Code 2 marks this single button, apart from the 1 and 0 that the confirmation subclass
        // uses.
        params.positiveButtonListener = new DialogButtonClickListener(this, 2);

        return builder.create();
    }
}
