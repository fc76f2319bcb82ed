/*
 * Inflates its layout, then reads three string resource ids from the required arguments into the
 * message and the two button labels. Each button is wired through a small adapter object to an
 * open hook, and each hook dismisses by default. Subclasses change what a button does by
 * overriding its hook.
 */
package com.yahoo.doubleplay.common.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The news SDK's dialog: the message and the primary (positive) and secondary (negative) button
 * labels that its arguments name, and a close button. Each button dismisses it unless a subclass
 * does more.
 */
open class YNewsDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ynews_dialog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws when no arguments were set. A missing key reads as 0 from
        // getInt.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.ynews_dialog_message).setText(args.getInt(ARG_MESSAGE))
        view.findViewById<TextView>(R.id.ynews_dialog_primary_button).setText(args.getInt(ARG_POSITIVE_BUTTON_LABEL))
        view.findViewById<TextView>(R.id.ynews_dialog_secondary_button).setText(args.getInt(ARG_NEGATIVE_BUTTON_LABEL))
        setClickListeners(view)
    }

    private fun setClickListeners(view: View) {
        // Each adapter calls the hook at click time, so a subclass override takes effect.
        val primary = PrimaryButtonClickAction(this)
        val secondary = SecondaryButtonClickAction(this)
        val close = CloseButtonClickAction(this)
        view.findViewById<View>(R.id.ynews_dialog_primary_button).setOnClickListener { primary() }
        view.findViewById<View>(R.id.ynews_dialog_secondary_button).setOnClickListener { secondary() }
        view.findViewById<View>(R.id.ynews_dialog_close_button).setOnClickListener { close() }
    }

    /**
     * A subclass that overrides a hook without calling super keeps the dialog open.
     */
    open fun onPrimaryButtonClick() = dismiss()

    open fun onSecondaryButtonClick() = dismiss()

    open fun onCloseButtonClick() = dismiss()

    companion object {
        private const val TAG = "YNewsDialogFragment"
        // Keys are the tag joined to the name with no separator, e.g.
        // "YNewsDialogFragmentarg_message". Callers must build the arguments with these constants.
        const val ARG_MESSAGE = TAG + "arg_message"
        const val ARG_POSITIVE_BUTTON_LABEL = TAG + "arg_positive_button_label"
        const val ARG_NEGATIVE_BUTTON_LABEL = TAG + "arg_negative_button_label"
    }
}
