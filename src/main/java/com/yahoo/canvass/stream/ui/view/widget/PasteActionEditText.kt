/*
 * An EditText that tells its OnEditTextActionListener when paste is picked from the text context
 * menu, before the paste itself runs.
 */
package com.yahoo.canvass.stream.ui.view.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import app.canvass.shared.stream.ui.view.listener.OnEditTextActionListener

class PasteActionEditText : AppCompatEditText {
    internal var actionListener: OnEditTextActionListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            android.R.id.paste -> {
                actionListener?.onPaste()
            }
        }
        // Every menu item, paste included, still goes on to the default handling, so the listener
        // is only notified and cannot cancel or replace the paste.
        return super.onTextContextMenuItem(id)
    }

    fun setOnEditTextActionListener(listener: OnEditTextActionListener) {
        actionListener = listener
    }
}
