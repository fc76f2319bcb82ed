package com.yahoo.mobile.client.share.account.controller.activity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.yahoo.mobile.client.android.libs.account.R;

/**
 * Stand-in for the sign-in SDK's onboarding of the account list (a sign-in service is not
 * rebuilt): what turning an account off does, with an OK button; its activity hears the dismiss
 * where it listens for one.
 */
public class OnboardingDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.phoenix_manage_accounts_onboarding)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
