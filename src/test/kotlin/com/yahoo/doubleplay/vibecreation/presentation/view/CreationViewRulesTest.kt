/*
 * Robolectric tests of two creation-screen views. The privacy chooser starts on public, checks
 * only the tapped section's radio button and records that section's numeric type. The link preview
 * hides its image when there is no image URL and its title when the title is empty, and it shows
 * the summary, or failing that the source, on the line below the title. Both views are built with
 * an AppCompat-themed context.
 */
package com.yahoo.doubleplay.vibecreation.presentation.view

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.creation.presentation.view.LinkPreview
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CreationViewRulesTest {

    /**
     * The AppCompat Light theme is applied so that AppCompat widgets and theme attributes in these
     * layouts resolve.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext<Application>(),
        androidx.appcompat.R.style.Theme_AppCompat_Light
    )

    /**
     * Every section holds a radio button with the same id, so the lookup first narrows to the
     * section and then finds that section's own button.
     */
    private fun ViewGroup.radio(section: Int) = findViewById<View>(section).findViewById<RadioButton>(R.id.privacy_section_radio_button)

    /** Public starts checked; tapping a section checks only its button and records its type, and a re-tap of the checked one keeps it. */
    @Test
    fun privacyChooserKeepsOneSectionCheckedAndRecordsTheTapped() {
        val view = VibePrivacyTypeChooserView(context, null, 0)
        // onFinishInflate is called directly on the view built in code to run the setup that wires
        // up its sections.
        view.onFinishInflate()
        val closed = view.findViewById<View>(R.id.privacy_closed_section)
        assertEquals(context.getString(R.string.vibe_creation_privacy_closed_title), closed.findViewById<TextView>(R.id.privacy_section_title).text.toString())
        assertTrue(view.radio(R.id.privacy_public_section).isChecked)
        // The type recorded for each section is asserted as 0 for public, 1 for closed and 2 for
        // private.
        assertEquals(0, view.selectedPrivacyType)

        closed.performClick()
        assertEquals(1, view.selectedPrivacyType)
        assertTrue(view.radio(R.id.privacy_closed_section).isChecked)
        assertFalse(view.radio(R.id.privacy_public_section).isChecked)

        view.findViewById<View>(R.id.privacy_private_section).performClick()
        // A second tap on the section that is already checked must leave it checked and keep type
        // 2.
        view.findViewById<View>(R.id.privacy_private_section).performClick()
        assertEquals(2, view.selectedPrivacyType)
        assertTrue(view.radio(R.id.privacy_private_section).isChecked)
        assertFalse(view.radio(R.id.privacy_closed_section).isChecked)
    }

    /** With no image url the image hides; an empty title hides the title; the line under it shows the summary, else the source. */
    @Test
    fun linkPreviewHidesWhatIsMissingAndFallsBackToTheSource() {
        // Inflating the layout, rather than constructing the view, gives LinkPreview its child
        // views with their ids.
        val view = LayoutInflater.from(context).inflate(R.layout.link_preview, null) as LinkPreview
        val image = view.findViewById<View>(R.id.link_preview_image)
        val title = view.findViewById<TextView>(R.id.link_preview_title)
        val source = view.findViewById<TextView>(R.id.link_preview_source)

        // Judging by the assertions, the arguments are image URL, title, summary and source. Here
        // everything is empty except the source, so the source text fills the line under the
        // title.
        view.bind("", "", "", "Example News")
        assertEquals(View.GONE, image.visibility)
        assertEquals(View.GONE, title.visibility)
        assertEquals("Example News", source.text.toString())

        // A null image URL with a title and summary present: the title shows, and the summary
        // takes the line in place of the source.
        view.bind(null, "Storm nears coast", "Residents told to prepare", "Example News")
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals("Storm nears coast", title.text.toString())
        assertEquals("Residents told to prepare", source.text.toString())
    }
}
