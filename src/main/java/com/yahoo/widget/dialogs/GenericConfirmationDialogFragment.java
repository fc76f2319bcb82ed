/*
 * Builds a two-button confirmation dialog. The title and message come from the inherited
 * buildAlertDialog, and this class adds a positive and a negative button, each with a fallback
 * label.
 */
package com.yahoo.widget.dialogs;

import dialogbuilder.AlertBuilder;

import android.app.Dialog;
import android.os.Bundle;

import com.yahoo.mobile.client.share.util.StringUtil;

import dialogparams.AlertParams;

import dialoglisteners.DialogButtonClickListener;

public class GenericConfirmationDialogFragment extends GenericNotificationDialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();

        // This reads the "posBtnTxt" key, not the "argsButtonPositive" key the parent uses. If
        // StringUtil reports the value blank, the platform OK label is used instead.
        String posBtnTxt = b.getString("posBtnTxt");
        if (StringUtil.isBlank(posBtnTxt)) {
            posBtnTxt = appContext.getString(android.R.string.ok);
        }

        String negBtnTxt = b.getString("negBtnTxt");
        if (StringUtil.isBlank(negBtnTxt)) {
            negBtnTxt = appContext.getString(android.R.string.cancel);
        }

        AlertBuilder builder = buildAlertDialog();
        AlertParams params = builder.params;
        params.positiveButtonText = posBtnTxt;
        // The positive button is built with code 1 and the negative with code 0, so the two can be
        // told apart.
        params.positiveButtonListener = new DialogButtonClickListener(this, 1);
        params.negativeButtonText = negBtnTxt;
        params.negativeButtonListener = new DialogButtonClickListener(this, 0);

        return builder.create();
    }
}
