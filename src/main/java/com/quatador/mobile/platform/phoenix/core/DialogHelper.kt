/*
 * Both helpers build their views in code and only set the dialog's content; showing and dismissing
 * the dialog is left to the caller.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The sign-in SDK's plain dialogs. */
object DialogHelper {
    /** A message with one button under it. */
    @JvmStatic
    fun setup(dialog: Dialog, message: String?, buttonText: String, onClick: View.OnClickListener) {
        val context = dialog.context
        // 16 dp in pixels: at density 2.0 this gives 32 px on each side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        layout.addView(TextView(context).apply { text = message })
        layout.addView(Button(context).apply {
            text = buttonText
            // The button does not dismiss the dialog itself; callers such as ErrorDialogHelper do
            // that in onClick.
            setOnClickListener(onClick)
        })
        dialog.setContentView(layout)
    }

    /** A dialog that shows only a spinning progress bar. */
    @JvmStatic
    fun createProgressDialog(context: Context): Dialog = Dialog(context).apply {
        setContentView(ProgressBar(context))
        // Back or an outside tap can't dismiss it, so the caller must dismiss it when the work
        // ends.
        setCancelable(false)
    }
}
