/*
 * Drives the slideshow activity under Robolectric and checks what its views show. The photos go in
 * as an array extra of SlideShowElement values built by element(), each holding Image values made
 * by image(). The activity reads them when ActivityScenario launches it. The first test moves the
 * pager and idles the main looper, so the page-change work runs before the texts are read again.
 * The third test calls the pager adapter directly to see which image each page's fragment receives
 * as its argument.
 */
package com.yahoo.android.slideshow.activity

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.SlideshowPagerAdapter
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.slideshow.model.Image
import com.yahoo.android.slideshow.model.SlideShowElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlideshowActivityTest {
    /**
     * Robolectric's application, used as the context for the component name in intent().
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds an Image whose tags are the given strings in order; with no tags the array is empty,
     * which the untagged element in the third test relies on.
     */
    private fun image(url: String, vararg tags: String) = Image().apply { this.url = url; this.tags = arrayOf(*tags) }

    private fun element(caption: String, provider: String, vararg images: Image) = SlideShowElement().apply {
        this.caption = caption
        imageProvider = provider
        this.images = arrayOf(*images)
    }

    /**
     * An explicit intent for the activity with no extras, so each test adds only the extras it
     * checks.
     */
    private fun intent() = Intent().setComponent(ComponentName(app, SlideshowActivity::class.java))

    @Test
    fun showsEachPhotosCaptionProviderAndPageNumber() {
        val photos = arrayOf(
            element("Harbour at dawn", "Photo desk", image("file:///o.jpg", "size=original"), image("file:///x.jpg", "ios:size=extra_large")),
            element("Market street", "Wire service", image("file:///o2.jpg", "size=original")),
        )
        // The page-number extra is a boolean true here; the second test passes neither photos nor
        // this extra and expects the page number to be GONE.
        val intent = intent().putExtra("key_slideshow_photos", photos).putExtra("key_slideshow_page_number", true)
        ActivityScenario.launch<SlideshowActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals("Harbour at dawn", activity.captionView.text.toString())
                assertEquals("Photo desk", activity.imageProviderView.text.toString())
                assertEquals("1 of 2", activity.pageNumberView.text.toString())
                assertEquals(View.VISIBLE, activity.pageNumberView.visibility)
                // Checks only that the caption's typeface differs from the default, not which face
                // it is.
                assertNotEquals(Typeface.DEFAULT, activity.captionView.typeface)

                activity.pager.currentItem = 1
                // Runs whatever the page change posted to the main looper, so the texts below
                // belong to the new page and not the first one.
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals("Market street", activity.captionView.text.toString())
                assertEquals("Wire service", activity.imageProviderView.text.toString())
                // The page number counts from one over the total: pager item 1 of two photos reads
                // '2 of 2'.
                assertEquals("2 of 2", activity.pageNumberView.text.toString())
            }
        }
    }

    @Test
    fun withoutPhotosThePagerIsEmptyAndThePageNumberHidden() {
        // Only a position extra of 3 is given, with no photos; the checks below show the current
        // item stays 0 rather than taking that position.
        ActivityScenario.launch<SlideshowActivity>(intent().putExtra("key_slideshow_position", 3)).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals(0, activity.mAdapter.count)
                assertEquals(0, activity.mCurrentItem)
                // With nothing to show, the caption is looked up by its resource id and is
                // expected to be empty.
                assertEquals("", activity.findViewById<TextView>(com.yahoo.android.slideshow.R.id.tvCaption).text.toString())
                assertEquals(View.GONE, activity.pageNumberView.visibility)
            }
        }
    }

    @Test
    fun eachPageShowsTheCoverImageElseTheExtraLargeElseTheOriginal() {
        // coverImage is set after construction, so this element has both an extra-large image and
        // a cover; the cover is expected to win.
        val cover = element("a", "p", image("file:///x.jpg", "ios:size=extra_large")).apply { coverImage = image("file:///cover.jpg") }
        val extraLarge = element("b", "p", image("file:///o.jpg", "size=original"), image("file:///x.jpg", "ios:size=extra_large"))
        val original = element("c", "p", image("file:///s.jpg", "size=small"), image("file:///o.jpg", "size=original"))
        val untagged = element("d", "p", image("file:///s.jpg"))
        ActivityScenario.launch<SlideshowActivity>(intent()).use { scenario ->
            scenario.onActivity { activity ->
                val adapter = SlideshowPagerAdapter(activity.supportFragmentManager, arrayOf(cover, extraLarge, original, untagged))
                // The cookie array is expected to reach the page fragments' arguments unchanged;
                // only page 0 is checked below.
                adapter.setCookies(arrayOf("B=1"))

                // getItem builds the page fragment; its 'key_slideshow_photo' argument is the
                // image chosen for that position, read back as its url, or null when none was put.
                fun shown(position: Int) = adapter.getItem(position).requireArguments().getParcelable<Image>("key_slideshow_photo")?.url
                assertEquals("file:///cover.jpg", shown(0))
                assertEquals("file:///x.jpg", shown(1))
                assertEquals("file:///o.jpg", shown(2))
                // Page 3 has only an untagged image, so nothing matches the cover, extra-large or
                // original rule and no url is found.
                assertNull(shown(3))
                assertEquals(listOf("B=1"), adapter.getItem(0).requireArguments().getStringArray("key_slideshow_cookies")!!.toList())
            }
        }
    }
}
