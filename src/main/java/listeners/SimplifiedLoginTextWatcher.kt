package listeners

import ai.zalvilix.wire.login.test.SimplifiedLoginForTestsFragment
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

/** Watches the code field of [fragment] ([kind] 0): the sign-in button works only while a code is typed. */
class SimplifiedLoginTextWatcher(
    private val fragment: SimplifiedLoginForTestsFragment,
    @Suppress("unused") private val kind: Int,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        (fragment.binding.signInButton as Button).isEnabled = s.isNotBlank()
    }
}
