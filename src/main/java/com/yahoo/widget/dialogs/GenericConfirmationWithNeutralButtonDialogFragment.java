/*
 * Builds a three-button alert dialog whose positive, neutral and negative labels come from the
 * fragment arguments. A label falls back to the platform yes, no or cancel string when its
 * argument is absent or empty. Each button gets a listener constructed with this fragment, and the
 * dialog is built from the base class's buildAlertDialog.
 */
package com.yahoo.widget.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yahoo.mobile.client.share.util.EmptyChecks;

/**
 * Generic Confirmation Dialog with Yes,No,Cancel Text for Positive, Neutral and Negative Buttons
 */
public class GenericConfirmationWithNeutralButtonDialogFragment extends GenericNotificationDialogFragment {
    DialogCallback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are required; a fragment created without them fails on the first getString.
        final Bundle args = getArguments();
        String positiveBtnTxt = args.getString("posBtnTxt");
        if (EmptyChecks.isEmpty(positiveBtnTxt)) {
            positiveBtnTxt = appContext.getString(android.R.string.yes);
        }

        String neutralButtonTxt = args.getString("neuBtnTxt");
        // The neutral button defaults to the platform "no" text, and the negative button to
        // "cancel".
        if (EmptyChecks.isEmpty(neutralButtonTxt)) {
            neutralButtonTxt = appContext.getString(android.R.string.no);
        }

        String negativeButtonTxt = args.getString("negBtnTxt");
        if (EmptyChecks.isEmpty(negativeButtonTxt)) {
            negativeButtonTxt = appContext.getString(android.R.string.cancel);
        }

        return buildAlertDialog()
                .setPositiveButton(positiveBtnTxt, new PositiveButtonListener(this))
                .setNegativeButton(negativeButtonTxt, new NegativeButtonListener(this))
                .setNeutralButton(neutralButtonTxt, new NeutralButtonListener(this)).create();
    }

}
