/*
 * Collects a birth date typed as MM/dd/yyyy text in a bottom sheet. DateField hosts a platform
 * EditText that inserts slashes, caps input at ten characters and reports either a parsed Date or
 * null. Content keeps that Date in state and derives two range flags from it. Those flags gate
 * both the button and the keyboard Done action; when they allow it, submitBirthday stores the
 * date, logs it and moves to the next step.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.common.fragment.WireFragment

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.addTextChangedListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BirthdayPickerFragment : WireFragment() {

    /**
     * Opens the sheet fully, and with skipCollapsed set the sheet does not rest at its collapsed
     * height; if no behavior is found, nothing changes.
     */
    override fun expandSheet() {
        val bottomSheetBehavior = NavUtils.BottomSheet.getBottomSheetBehavior(this)
        bottomSheetBehavior?.let {
            it.skipCollapsed = true
            it.state = expandedSheetState()
        }
    }

    @Composable
    fun Content() {
        Column(Modifier.fillMaxWidth().defaultBounds(), horizontalAlignment = Alignment.CenterHorizontally) {
            var enteredDate by remember { mutableStateOf<Date?>(null) }
            // Both cutoffs are computed once, on first composition: maxDate is 200 years before
            // now and minDate is 13 years before now.
            val maxDate = remember { Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis(); add(Calendar.YEAR, -200) }.time }
            val minDate = remember { Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis(); add(Calendar.YEAR, -13) }.time }
            // over13 is true only for a non-null date later than maxDate. under13 is true when no
            // date is entered, or when the date is earlier than minDate. Both hold only for a date
            // between the two cutoffs, so wherever both are required, enteredDate is non-null when
            // the !! calls run.
            val over13 by remember { derivedStateOf { enteredDate?.let { maxDate.before(it) } == true } }
            val under13 by remember { derivedStateOf { enteredDate?.let { minDate.after(it) } != false } }
            Column(Modifier.fillMaxWidth().weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                WireText(text = getString(R.string.birthday_nux_prompt), style = titleTextStyle())
                Spacer(modifier = Modifier.height(ComponentSize.Large.size))
                // The Done key uses the same check as the button's enabled flag, so a missing or
                // out-of-range date is ignored there too.
                DateField({ enteredDate = it }, {
                    if (over13 && under13) {
                        submitBirthday(enteredDate!!)
                    }
                })
                // The message shows for a parsed date on or after the 13-year cutoff; with no
                // date, under13 is true, so it stays hidden.
                if (over13 && !under13) {
                    WireText(text = "You must be 13 or older to use Wire.")
                }
            }
            WireButton(
                getString(R.string.continue_to_wire),
                onClick = { submitBirthday(enteredDate!!) },
                enabled = over13 && under13
            )
            Spacer(modifier = Modifier.height(ComponentSize.Large.size))
        }
    }

    /**
     * Non-lenient parsing rejects out-of-range parts such as month 13 or February 30 instead of
     * rolling them over; the same pattern formats the logged date.
     */
    private val dateFormatter = SimpleDateFormat("MM/dd/yyyy", Locale.US).apply { isLenient = false }

    @Composable
    fun DateField(onDateUpdated: (Date?) -> Unit, onImeActionPressed: () -> Unit) {
        var formattedDate = remember { mutableStateOf("") }
        AndroidView(
            factory = { context ->
                val editText = EditText(context)
                editText.inputType = InputType.TYPE_CLASS_DATETIME
                editText.addTextChangedListener {
                    // A setText call inside this listener fires the listener again before the
                    // outer call finishes. formattedDate is updated first, so the nested call sees
                    // no growth and adds no slash: after "12" becomes "12/", the nested call
                    // compares length 3 with 3.
                    val previousLength = formattedDate.value.length
                    formattedDate.value = it.toString()
                    // Input past ten characters is cut to the first ten, with the cursor at the
                    // end. The nested call for that setText sees length 10 and parses the date,
                    // while this call reports nothing itself.
                    if (formattedDate.value.length > 10) {
                        formattedDate.value = formattedDate.value.substring(0, 10)
                        editText.setText(formattedDate.value)
                        editText.setSelection(formattedDate.value.length)
                    } else {
                        // A slash is added after the month (length 2) and after the day (length
                        // 5). For example, typing "12" becomes "12/" and "12/31" becomes "12/31/".
                        // Deleting back to one of these lengths does not add the slash again.
                        if (formattedDate.value.length > previousLength) when (formattedDate.value.length) {
                            2 -> {
                                formattedDate.value = "${formattedDate.value}/"
                                editText.setText(formattedDate.value)
                                editText.setSelection(formattedDate.value.length)
                            }
                            5 -> {
                                formattedDate.value = "${formattedDate.value}/"
                                editText.setText(formattedDate.value)
                                editText.setSelection(formattedDate.value.length)
                            }
                        }
                        // A date is parsed only at the full ten characters. A parse failure or a
                        // shorter entry reaches onDateUpdated as null, so no earlier date is kept.
                        if (formattedDate.value.length == 10) {
                            val date = runCatching { dateFormatter.parse(formattedDate.value) }.getOrNull()
                            onDateUpdated(date)
                        } else onDateUpdated(null)
                    }
                }
                editText.setOnEditorActionListener { _, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            onImeActionPressed()
                            true
                        }
                        else -> false
                    }
                }
                editText
            }
        )
    }

    /**
     * The date is stored on the nux handler before navigateFromStep is called. It is logged as
     * MM/dd/yyyy text, so 31 December 2000 logs "12/31/2000".
     */
    private fun submitBirthday(birthday: Date) {
        nuxHandler().dob.value = birthday
        val dateString = dateFormatter.format(birthday)
        eventsLogger().logEvent(
            mapOf(
                "date" to dateString
            ),
            "nux_step_birthday_entered"
        )
        nuxHandler().navigateFromStep(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        view.setContent {
            Content()
        }
        return view
    }
}
