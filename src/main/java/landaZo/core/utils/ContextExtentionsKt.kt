/*
 * Context and Activity extensions for small UI helpers: clipboard copy with haptic feedback,
 * themed alert dialogs, comment-action lists and a plain-text share chooser. Every dialog helper
 * starts from createAlertDialogBuilder, so the same themeResId convention applies to all of them.
 * Each helper builds its dialog and shows it immediately, so callers must pass a Context that can
 * display dialogs.
 */
package landaZo.core.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.ContextThemeWrapper
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.app.ShareCompat
import com.yahoo.mobile.client.android.yahoo.R
import functions.Action

/**
 * Gives a 200 ms vibration as feedback, copies the text as the primary clip, then shows a long
 * toast confirming the copy.
 */
fun Context.copyToClipboard(text: String) {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // VibrationEffect only exists from API 26 (O); older devices fall back to the long-duration
    // vibrate overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(200L)
    }

    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("", text)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(this, R.string.landazo_core_copy_message, Toast.LENGTH_LONG).show()
}


fun Context.createAlertDialogBuilder(@StyleRes themeResId: Int): AlertDialog.Builder {
    // A themeResId of 0 means no explicit theme, so the dialog uses the caller's context as is;
    // any other value wraps the context so the dialog inflates with that style.
    return if (themeResId == 0) {
        AlertDialog.Builder(this)
    } else {
        val themeContext = ContextThemeWrapper(this, themeResId)
        AlertDialog.Builder(themeContext)
    }
}


/**
 * Shows a two-button dialog. A title of -1 means no title is set. The negative button defaults to
 * the cancel string with a no-op action.
 */
fun Context.showAlertDialog(
    @StringRes message: Int,
    @StringRes positiveButtonText: Int,
    onPositiveButtonClick: Action,
    @StringRes negativeButtonText: Int = R.string.landazo_core_cancel,
    onNegativeButtonClick: Action = { },
    @StringRes title: Int = -1,
    @StyleRes themeResId: Int = 0
) {
    createAlertDialogBuilder(themeResId).apply {
        if (title != -1)
            setTitle(title)
        setMessage(message)

        // Both button listeners receive the same full set of dialog arguments, including both
        // actions.
        setPositiveButton(
            positiveButtonText, PositiveClickListener(
                title, message, positiveButtonText, onPositiveButtonClick,
                negativeButtonText, onNegativeButtonClick
            )
        )
        setNegativeButton(
            negativeButtonText,
            NegativeClickListener(
                title, message, positiveButtonText, onPositiveButtonClick,
                negativeButtonText, onNegativeButtonClick
            )
        )
    }.show()
}

/**
 * Shows a dialog with only a positive button; its action defaults to a no-op, and a title of -1
 * means no title is set.
 */
fun Context.showAlertDialogWithOkButton(
    @StringRes message: Int,
    @StringRes positiveButtonText: Int,
    onPositiveButtonClick: Action = {},
    @StringRes title: Int = -1,
    @StyleRes themeResId: Int = 0
) {
    createAlertDialogBuilder(themeResId).run {
        if (title != -1)
            setTitle(title)
        setMessage(message)
        setPositiveButton(
            positiveButtonText,
            OkClickListener(title, message, positiveButtonText, onPositiveButtonClick)
        )
    }.show()
}

fun Context.showCommentAction(
    isDelete: Boolean,
    onShareClick: Action,
    onReportClick: Action,
    onDeleteClick: Action,
    onCancel: Action,
    @StyleRes themeResId: Int
) {
    val list = resources.getStringArray(R.array.landazo_core_comment_actions)
    createAlertDialogBuilder(themeResId).apply {
        // The extra entry is appended after the array's items, so it sits at index list.size;
        // CommentActionClickListener treats index 1 as delete/report, so the two match only when
        // the array holds exactly one entry.
        val item = if (isDelete) {
            list + resources.getString(R.string.landazo_core_delete)
        } else {
            list + resources.getString(R.string.landazo_core_report)
        }
        setItems(
            item, CommentActionClickListener(
                onShareClick,
                isDelete,
                onDeleteClick,
                onReportClick,
                onCancel
            )
        )
        // onCancel fires only when the dialog is cancelled, for example by the back key, not when
        // an item is tapped.
        setOnCancelListener { onCancel() }
    }.show()
}

fun Context.showModerationCommentAction(onDeleteCLick: Action, @StyleRes themeResId: Int) {
    val list = resources.getStringArray(R.array.landazo_core_moderation_comment_actions)
    createAlertDialogBuilder(themeResId).apply {
        // Only the first item, index 0, is wired to delete; taps on any other item do nothing.
        setItems(list) { _: DialogInterface, which: Int ->
            when (which) {
                0 -> onDeleteCLick()
            }
        }
    }.show()
}

/**
 * Opens the system chooser to share the text as text/plain, using a fixed chooser title.
 */
fun Activity.showSharedMenu(text: String) {
    ShareCompat.IntentBuilder.from(this)
        .setType("text/plain")
        .setChooserTitle("Share URL")
        .setText(text)
        .startChooser()
}
