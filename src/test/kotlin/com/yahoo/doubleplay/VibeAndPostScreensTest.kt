/*
 * Drives the vibe creation, vibe edit and post creation screens against LocalServers, which the
 * tests feed and check through JSON files in its data directory. Each test seeds those files,
 * works the screen through its views, waits for the asynchronous result, then reads the files back
 * to see what the screen sent. vibes.json gets one vibe, v-1, before each test, and all three
 * files are deleted afterwards, so no test sees another's writes. waitFor polls a condition while
 * pumping the main looper, because results come in on other threads and reach the views through
 * it.
 */
package com.yahoo.doubleplay

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.yahoo.doubleplay.creation.presentation.view.activity.PostCreationActivity
import com.yahoo.doubleplay.vibe.presentation.model.Vibe
import com.yahoo.doubleplay.vibecreation.presentation.view.activity.VibeCreationActivity
import com.yahoo.doubleplay.vibecreation.presentation.view.activity.VibeEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import servers.LocalServers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VibeAndPostScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Index 0 is the vibes file, 1 the smart-link file and 2 the user posts file; the tests refer
     * to them by index.
     */
    private val files = listOf("vibes.json", "smartlinks.json", "user_posts.json").map { File(LocalServers.dataDir, it) }

    @Before
    fun startServers() {
        LocalServers.start()
        // The creation test expects "hiking", which differs from this name only in case, to be
        // reported as taken.
        files[0].writeText("""{"v-1": {"id": "v-1", "name": "Hiking", "description": "Trails"}}""")
    }

    @After
    fun removeData() {
        files.forEach { it.delete() }
    }

    /**
     * Builds a model with the seeded vibe's title and description for any id, so an unknown id
     * such as v-9 carries the same text.
     */
    private fun vibe(id: String) = Vibe(Vibe.Builder(id).apply { title = "Hiking"; description = "Trails" })

    private fun waitFor(done: () -> Boolean) {
        // Polling stops after 10 seconds; a timeout returns quietly and the assertion that follows
        // reports the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Idling after each sleep runs the work background threads posted to the main thread;
            // without it the condition could never change.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Sets text on the EditText with the given id in this activity; if the view isn't found, the
     * call throws.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun aNewVibeNeedsAFreeNameAndIsCreatedWithItsDescription() {
        val activity = Robolectric.buildActivity(VibeCreationActivity::class.java).setup().get()
        // The public privacy section must be on screen when the creation screen opens.
        assertTrue(activity.findViewById<View>(R.id.privacy_public_section).isShown)
        activity.type(R.id.vibe_creation_name, "hiking")
        activity.findViewById<View>(R.id.vibe_creation_button).performClick()
        val name = activity.findViewById<EditText>(R.id.vibe_creation_name)
        // The name error is set only after the server's answer, so the test waits for it.
        waitFor { name.error != null }
        assertEquals("This name is taken", name.error.toString())

        activity.type(R.id.vibe_creation_name, "Cycling")
        activity.type(R.id.vibe_creation_description, "Two wheels")
        activity.findViewById<View>(R.id.vibe_creation_button).performClick()
        waitFor { activity.isFinishing }
        // The test expects the new vibe under the key "vibe-2" in the vibes file, next to the
        // seeded v-1.
        val created = JsonParser.parseString(files[0].readText()).asJsonObject.getAsJsonObject("vibe-2")
        assertEquals("Cycling", created.get("name").asString)
        assertEquals("Two wheels", created.get("description").asString)
    }

    @Test
    fun aVibeEditSavesItsDescriptionAndAnUnknownVibeStaysOpen() {
        // The vibe travels as a Parcelable extra under the key the edit screen reads.
        val intent = Intent(app, VibeEditActivity::class.java).putExtra("VibeEditActivity.ARGS_KEY_VIBE", vibe("v-1"))
        val activity = Robolectric.buildActivity(VibeEditActivity::class.java, intent).setup().get()
        // The description field is filled from the vibe passed in.
        assertEquals("Trails", activity.findViewById<EditText>(R.id.vibe_edit_description).text.toString())
        activity.type(R.id.vibe_edit_description, "Trails and peaks")
        activity.findViewById<View>(R.id.vibe_edit_save).performClick()
        waitFor { activity.isFinishing }
        val saved = JsonParser.parseString(files[0].readText()).asJsonObject.getAsJsonObject("v-1")
        assertEquals("Trails and peaks", saved.get("description").asString)

        // v-9 is not in the vibes file, so saving it must fail: an error toast appears and the
        // screen stays open.
        val unknown = Intent(app, VibeEditActivity::class.java).putExtra("VibeEditActivity.ARGS_KEY_VIBE", vibe("v-9"))
        val other = Robolectric.buildActivity(VibeEditActivity::class.java, unknown).setup().get()
        other.findViewById<View>(R.id.vibe_edit_save).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("Oops, something went wrong.", ShadowToast.getTextOfLatestToast())
        assertFalse(other.isFinishing)
    }

    @Test
    fun anEditorOpenedWithoutAVibeShowsAnEmptyDescriptionAndStaysOpenOnSave() {
        // An explicit null vibe extra: the field must be empty and saving must not close the
        // screen.
        val intent = Intent(app, VibeEditActivity::class.java).putExtra("VibeEditActivity.ARGS_KEY_VIBE", null as Vibe?)
        val activity = Robolectric.buildActivity(VibeEditActivity::class.java, intent).setup().get()
        assertEquals("", activity.findViewById<EditText>(R.id.vibe_edit_description).text.toString())
        activity.findViewById<View>(R.id.vibe_edit_save).performClick()
        // A single idle pass runs what the click posted to the main thread; the screen must still
        // be open after it.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aLinkIsPreviewedAndPostedWithItsCommentaryInTheVibeAndACommentaryAloneIsATextPost() {
        // The smart-link file maps the posted URL to preview data, which the screen shows before
        // posting.
        files[1].writeText("""{"https://example.com/story": {"type": "LINK", "url": "https://example.com/story",
            "title": "Storm ahead", "description": "Winds rise", "attribution": {"name": "Daily"}}}""")
        val intent = PostCreationActivity.createIntent(app, "https://example.com/story", vibe("v-1"))
        val activity = Robolectric.buildActivity(PostCreationActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.link_preview_title)
        waitFor { title.text.isNotEmpty() }
        assertEquals("Storm ahead", title.text.toString())
        // The source view shows the smart link's description, not the attribution name.
        assertEquals("Winds rise", activity.findViewById<TextView>(R.id.link_preview_source).text.toString())

        activity.type(R.id.post_creation_commentary, "Stay safe")
        activity.findViewById<View>(R.id.post_creation_post).performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // single() fails unless exactly one post was written, so a doubled post is caught too.
        val post = JsonParser.parseString(files[2].readText()).asJsonArray.single().asJsonObject
        // The vibe passed to createIntent becomes the post's first topic.
        assertEquals("v-1", post.getAsJsonArray("topics")[0].asJsonObject.get("id").asString)
        assertEquals("Stay safe", post.get("contentCommentary").asString)
        assertEquals("link", post.getAsJsonObject("content").get("type").asString)
        assertEquals("Storm ahead", post.getAsJsonObject("content").get("title").asString)

        // Without a link the commentary is a text post of its own.
        val text = Robolectric.buildActivity(PostCreationActivity::class.java, PostCreationActivity.createIntent(app, "")).setup().get()
        text.type(R.id.post_creation_commentary, "Hello")
        text.findViewById<View>(R.id.post_creation_post).performClick()
        waitFor { text.isFinishing }
        // The text post is appended after the link post, so it is read at index 1.
        val content = JsonParser.parseString(files[2].readText()).asJsonArray[1].asJsonObject.getAsJsonObject("content")
        assertEquals("text", content.get("type").asString)
        assertEquals("Hello", content.get("text").asString)
    }

    @Test
    fun aLinkWithoutASmartLinkIsPostedAsAStoryLinkOfItsUrl() {
        // Only the /story URL has a smart link; the posted /plain URL has none, so no preview is
        // shown and the post is a link to the typed URL.
        files[1].writeText("""{"https://example.com/story": {"type": "LINK", "url": "https://example.com/story", "title": "Storm ahead"}}""")
        val intent = PostCreationActivity.createIntent(app, "https://example.com/plain")
        val activity = Robolectric.buildActivity(PostCreationActivity::class.java, intent).setup().get()
        activity.type(R.id.post_creation_commentary, "Worth a read")
        activity.findViewById<View>(R.id.post_creation_post).performClick()
        waitFor { activity.isFinishing }
        assertFalse(activity.findViewById<View>(R.id.post_creation_link_preview).isShown)
        val post = JsonParser.parseString(files[2].readText()).asJsonArray.single().asJsonObject
        assertEquals("Worth a read", post.get("contentCommentary").asString)
        assertEquals("link", post.getAsJsonObject("content").get("type").asString)
        assertEquals("https://example.com/plain", post.getAsJsonObject("content").get("url").asString)
    }
}
