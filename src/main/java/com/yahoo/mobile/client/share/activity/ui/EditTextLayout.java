/*
 * Builds a vertical layout with a label above a single-line EditText and passes two events to the
 * one listener set: taps on the field and the keyboard's done action. Both are dropped while no
 * listener is set.
 */
package com.yahoo.mobile.client.share.activity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A labelled one-line field: a tap on the field tells the listener, and the keyboard's done action
 * ends the edit with a save.
 */
public class EditTextLayout extends LinearLayout {
    private final TextView label;
    private final EditText edit;
    /**
     * Null until setListener is called; each callback checks it first.
     */
    private EditTextListener listener;

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        edit = new EditText(context);
        edit.setSingleLine(true);
        // Asks the keyboard for a done key, which the editor action listener below turns into a
        // save.
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(label);
        addView(edit);
        edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditTextClick(EditTextLayout.this);
                }
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done ends the edit with save true; any other action, or done with no listener,
                // returns false so the field handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE && listener != null) {
                    listener.onEditTextFinished(EditTextLayout.this, true);
                    return true;
                }
                return false;
            }
        });
    }

    public void setListener(EditTextListener listener) {
        this.listener = listener;
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setHint(String hint) {
        edit.setHint(hint);
    }

    public void setText(String text) {
        edit.setText(text);
    }

    public String getText() {
        // Returns a String copy of the text, not the live Editable.
        return edit.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passed on to the field, since enabling the layout does not by itself enable its child.
        edit.setEnabled(enabled);
    }

    @Override
    public void clearFocus() {
        // Focus sits on the field, so it is cleared there before the layout's own clear.
        edit.clearFocus();
        super.clearFocus();
    }
}
