/*
 * EditText that tells a listener when the user picks Paste from the text context menu, then lets
 * the normal menu handling run.
 */
package com.yahoo.canvass.stream.ui.view.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener;

/**
 * Custom view for edit text paste action
 */

// Listen for a "Paste" click action from the context menu.
public class EditTextPasteAction extends AppCompatEditText {
    private EditTextActionListener listener;

    public EditTextPasteAction(Context context) {
        super(context);
    }

    public EditTextPasteAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPasteAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEditTextActionListener(EditTextActionListener eventListener) {
        listener = eventListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener is called before super, so it runs before the framework handles the paste;
        // other menu items and a null listener skip the call.
        if (id == android.R.id.paste && listener != null) {
            listener.onPaste();
        }
        // Every id, paste included, still goes to super, and its result is returned.
        return super.onTextContextMenuItem(id);
    }

}
