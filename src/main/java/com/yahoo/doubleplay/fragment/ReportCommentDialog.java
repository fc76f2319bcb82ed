/*
 * A dialog that asks for a reason before a comment is reported. newInstance keeps the CommentItem
 * in a field rather than in arguments. onCreateView inflates the layout, binds the input and the
 * two buttons, puts focus and the soft keyboard on the reason field, hands this dialog to the
 * submit and cancel listeners, then dims the window behind. The caller supplies a ReportListener
 * through setReportListener, and onDismiss drops it again. onStop hides the keyboard.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StyleRes;
import com.yahoo.doubleplay.model.content.CommentItem;

public class ReportCommentDialog extends DialogFragment {
    private TextView cancelButton;
    private TextView submitButton;
    EditText reasonInput;
    CommentItem commentItem;
    ReportListener reportListener;

    public static ReportCommentDialog newInstance(final CommentItem commentItem) {
        ReportCommentDialog reportCommentDialog = new ReportCommentDialog();
        reportCommentDialog.setCommentItem(commentItem);
        return reportCommentDialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is shown as a Dialog window, so getDialog is non-null by the time
        // onCreateView uses it.
        setShowsDialog(true);
        setStyle(STYLE_NO_TITLE, StyleRes.reportCommentDialog);
    }

    @Override
    public android.view.View onCreateView(final LayoutInflater inflater,
                                          final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.report_comment_dialog_fragment, container);
        bindViews(v);

        // Focus goes to the reason field first, so the keyboard that SOFT_INPUT_STATE_VISIBLE
        // requests opens for that field.
        reasonInput.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        submitButton.setOnClickListener(createSubmitListener());
        cancelButton.setOnClickListener(createCancelListener());

        applyWindowStyle();

        return v;
    }

    public void setCommentItem(final CommentItem commentItem) {
        this.commentItem = commentItem;
    }

    private void bindViews(final View view) {
        reasonInput = (EditText) view.findViewById(IdRes.etReportReason);
        submitButton = (TextView) view.findViewById(IdRes.tvSubmitReport);
        cancelButton = (TextView) view.findViewById(IdRes.tvCancelReport);
    }

    private View.OnClickListener createSubmitListener() {
        return new ReportSubmitListener(this);
    }

    private View.OnClickListener createCancelListener() {
        return new CancelClickListener(this);
    }

    @Override
    public void onStop() {
        final Activity activity = getActivity();
        if (activity != null) {
            // Hide the soft keyboard opened for the report reason
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            // No view may hold focus when the dialog stops; then there is no window token and the
            // keyboard call is skipped.
            IBinder windowToken = view != null ? view.getWindowToken() : null;
            if (windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
            super.onStop();
        }
    }

    private void applyWindowStyle() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // dimAmount takes effect only with FLAG_DIM_BEHIND set below; 0.70 darkens what is behind
        // the dialog to 70%.
        params.dimAmount = 0.70f;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog cancels it, which also dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setReportListener(final ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is cleared on every dismissal, so a caller must set it again before each
        // showing.
        this.reportListener = null;
    }
}
