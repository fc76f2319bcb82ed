package landaZo.core.utils

import android.content.DialogInterface
import functions.Action

/*
 * The button listeners of the SDK's alert dialogs. Each holds the dialog's texts and actions as
 * the dialog was built, and runs the action of its own button.
 */

internal class PositiveClickListener(
    private val title: Int,
    private val message: Int,
    private val positiveButtonText: Int,
    private val onPositiveButtonClick: Action,
    private val negativeButtonText: Int,
    private val onNegativeButtonClick: Action
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = onPositiveButtonClick()
}

internal class NegativeClickListener(
    private val title: Int,
    private val message: Int,
    private val positiveButtonText: Int,
    private val onPositiveButtonClick: Action,
    private val negativeButtonText: Int,
    private val onNegativeButtonClick: Action
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = onNegativeButtonClick()
}

internal class OkClickListener(
    private val title: Int,
    private val message: Int,
    private val positiveButtonText: Int,
    private val onPositiveButtonClick: Action
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = onPositiveButtonClick()
}
