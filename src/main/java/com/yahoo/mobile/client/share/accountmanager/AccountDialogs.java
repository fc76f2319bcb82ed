/*
 * Fills a dialog with a view tree built in code. The tree is a vertical column holding a title
 * when one is given, the message rendered as HTML, and a row of two buttons, negative then
 * positive. The seven-argument show does the layout, and the caller still calls the dialog's own
 * show.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Lays out the account screens' two-button dialogs: a title where one is given, the message, then cancel and confirm. */
public final class AccountDialogs {
    private AccountDialogs() {
    }

    public static void configure(Dialog dialog, String message, String negative, View.OnClickListener onNegative,
            String positive, View.OnClickListener onPositive) {
        show(dialog, null, message, negative, onNegative, positive, onPositive);
    }

    public static void show(Dialog dialog, String message, String negative, View.OnClickListener onNegative,
            String positive, View.OnClickListener onPositive) {
        configure(dialog, message, negative, onNegative, positive, onPositive);
    }

    /** Lays the dialog out; the caller shows it. */
    public static void show(Dialog dialog, String title, String message, String negative,
            View.OnClickListener onNegative, String positive, View.OnClickListener onPositive) {
        // Android rejects window feature requests once content is set, so the title feature is
        // dropped before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(dialog.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(dialog.getContext());
            titleView.setText(title);
            layout.addView(titleView);
        }
        TextView messageView = new TextView(dialog.getContext());
        // The message is parsed as HTML, so markup such as bold tags renders and a literal angle
        // bracket must be escaped.
        messageView.setText(Html.fromHtml(message));
        layout.addView(messageView);
        // A new LinearLayout is horizontal by default, so the negative button sits left of the
        // positive one.
        LinearLayout buttons = new LinearLayout(dialog.getContext());
        buttons.addView(button(dialog, negative, onNegative));
        buttons.addView(button(dialog, positive, onPositive));
        layout.addView(buttons);
        dialog.setContentView(layout);
    }

    /**
     * A click runs only the given listener, and the dialog stays open unless that listener
     * dismisses it, as the details pane's cancel and confirm listeners do.
     */
    private static Button button(Dialog dialog, String text, View.OnClickListener listener) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
