package com.yahoo.mobile.client.share.account.controller;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the sign-in SDK's dialogs (a sign-in service is not rebuilt): a message with one
 * or two buttons, each doing what its caller gives.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void showConfirmDialog(Dialog dialog, String message, String negative,
            View.OnClickListener onNegative, String positive, View.OnClickListener onPositive) {
        setupTwoButtonDialog(dialog, message, negative, onNegative, positive, onPositive);
    }

    public static void setupTwoButtonDialog(Dialog dialog, String message, String negative,
            View.OnClickListener onNegative, String positive, View.OnClickListener onPositive) {
        LinearLayout content = content(dialog, message);
        content.addView(button(dialog, negative, onNegative));
        content.addView(button(dialog, positive, onPositive));
    }

    public static void setupTwoButtonDialog(Dialog dialog, String title, CharSequence message, String negative,
            View.OnClickListener onNegative, String positive, View.OnClickListener onPositive) {
        dialog.setTitle(title);
        LinearLayout content = content(dialog, message);
        content.addView(button(dialog, negative, onNegative));
        content.addView(button(dialog, positive, onPositive));
    }

    public static void setUpDialog(Dialog dialog, String title, CharSequence message, String negative,
            View.OnClickListener onNegative, String positive, View.OnClickListener onPositive) {
        setupTwoButtonDialog(dialog, title, message, negative, onNegative, positive, onPositive);
    }

    /** Shows the message with an OK button (or the given text), which closes it and does onOk. */
    public static void showInfoDialog(Activity activity, String message, final View.OnClickListener onOk, String ok) {
        final Dialog dialog = new Dialog(activity);
        content(dialog, message).addView(button(dialog, ok != null ? ok : activity.getString(android.R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (onOk != null) {
                            onOk.onClick(v);
                        }
                    }
                }));
        dialog.show();
    }

    private static LinearLayout content(Dialog dialog, CharSequence message) {
        LinearLayout content = new LinearLayout(dialog.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(dialog.getContext());
        text.setText(message);
        content.addView(text);
        dialog.setContentView(content);
        return content;
    }

    private static Button button(Dialog dialog, String label, View.OnClickListener listener) {
        Button button = new Button(dialog.getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }
}
