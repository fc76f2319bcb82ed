/*
 * Builds the edit text with an empty attribute set and counts onPaste calls on its listener while
 * context menu actions are invoked directly.
 */
package com.yahoo.canvass.stream.ui.view.widget

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.canvass.shared.stream.ui.view.listener.OnEditTextActionListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasteActionEditTextTest {

    @Test
    fun onlyAPasteIsReported() {
        val box = PasteActionEditText(ApplicationProvider.getApplicationContext(), Robolectric.buildAttributeSet().build())
        var pastes = 0
        box.setOnEditTextActionListener(object : OnEditTextActionListener {
            override fun onPaste() { pastes++ }
        })
        // Select-all goes first; the final count of 1 shows that it does not call onPaste.
        box.onTextContextMenuItem(android.R.id.selectAll)
        // The clipboard holds nothing here, yet the paste still counts once.
        box.onTextContextMenuItem(android.R.id.paste)
        assertEquals(1, pastes)
    }
}
