package listeners

import ai.zalvilix.wire.login.test.SimplifiedLoginForTestsFragment
import android.view.View
import android.widget.EditText

/** The sign-in button of [fragment] ([kind] 0): confirms the number with the code that were typed. */
class SimplifiedLoginClickListener(
    private val fragment: SimplifiedLoginForTestsFragment,
    @Suppress("unused") private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val number = (fragment.binding.numberField as EditText).text.toString()
        val code = (fragment.binding.codeField as EditText).text.toString()
        fragment.confirmPhone(number, code)
    }
}
