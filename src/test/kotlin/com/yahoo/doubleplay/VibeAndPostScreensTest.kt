package com.yahoo.doubleplay

import android.app.Application
import android.content.Intent
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.yahoo.canvass.stream.ui.view.fragment.GifFragment
import com.yahoo.doubleplay.creation.presentation.view.activity.PostCreationActivity
import com.yahoo.doubleplay.creation.presentation.view.activity.PostCreationGuidelinesActivity
import com.yahoo.doubleplay.creation.presentation.view.activity.SelectGifActivity
import com.yahoo.doubleplay.creation.presentation.view.fragment.PostCreationFragment
import com.yahoo.doubleplay.creation.presentation.view.fragment.PostCreationGuidelinesFragment
import com.yahoo.doubleplay.mergedpost.presentation.view.activity.MergedPostActivity
import com.yahoo.doubleplay.mergedpost.presentation.view.fragment.MergedPostFragment
import com.yahoo.doubleplay.userprofile.presentation.view.activity.UserProfileActivity
import com.yahoo.doubleplay.userprofile.presentation.view.fragment.UserProfileFragment
import com.yahoo.doubleplay.vibe.domain.interactor.VibeCollectionSpec
import com.yahoo.doubleplay.vibe.presentation.model.Vibe
import com.yahoo.doubleplay.vibe.presentation.model.VibeContributor
import com.yahoo.doubleplay.vibe.presentation.view.activity.DefaultVibeCollectionActivity
import com.yahoo.doubleplay.vibe.presentation.view.fragment.VibeCollectionFragment
import com.yahoo.doubleplay.vibecreation.presentation.view.activity.DefaultVibeInfoActivity
import com.yahoo.doubleplay.vibecreation.presentation.view.activity.VibeCreationActivity
import com.yahoo.doubleplay.vibecreation.presentation.view.activity.VibeEditActivity
import com.yahoo.doubleplay.vibecreation.presentation.view.fragment.VibeCreationFragment
import com.yahoo.doubleplay.vibecreation.presentation.view.fragment.VibeEditFragment
import com.yahoo.doubleplay.vibecreation.presentation.view.fragment.VibeInfoFragment
import com.yahoo.doubleplay.vibedetails.presentation.model.VibeDetailsArguments
import com.yahoo.doubleplay.vibedetails.presentation.view.activity.VibeDetailsActivity
import com.yahoo.doubleplay.vibedetails.presentation.view.activity.VibeTopContributorActivity
import com.yahoo.doubleplay.vibedetails.presentation.view.fragment.TopContributorFragment
import com.yahoo.doubleplay.vibedetails.presentation.view.fragment.VibeDetailsFragment
import com.yahoo.doubleplay.vibesearch.presentation.view.activity.VibeSearchActivity
import com.yahoo.doubleplay.vibesearch.presentation.view.fragment.VibeSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VibeAndPostScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The vibe search, which takes no input: the screen that the starts below are called from. */
    private val host by lazy { Robolectric.buildActivity(VibeSearchActivity::class.java).setup().get() }

    private fun vibeOf(title: String) = Vibe(Vibe.Builder("v-1").apply { this.title = title })

    /** Opens the screen of [intent] and gives its container's fragment and whether up is shown. */
    private fun <A : AppCompatActivity> open(type: Class<A>, intent: Intent, container: Int): Pair<Fragment?, Boolean> =
        Robolectric.buildActivity(type, intent).use { controller ->
            val activity = controller.setup().get()
            val bar = activity.supportActionBar!!
            activity.supportFragmentManager.findFragmentById(container) to
                (bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        }

    private fun started(): Intent = shadowOf(host).nextStartedActivity

    @Test
    fun theVibeListsHostTheirFragmentOnTheSpecTheyAreStartedWith() {
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.vibe_collection_fragment_container) is VibeSearchFragment)
        assertTrue(host.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)

        DefaultVibeCollectionActivity.start(host, VibeCollectionSpec(VibeCollectionSpec.CollectionType.CATEGORY, "sports"))
        val (list, up) = open(DefaultVibeCollectionActivity::class.java, started(), R.id.vibe_collection_fragment_container)
        val spec = (list as VibeCollectionFragment).requireArguments().getParcelable<VibeCollectionSpec>(VibeCollectionFragment.ARG_SPEC)!!
        assertEquals(VibeCollectionSpec.CollectionType.CATEGORY, spec.collectionType)
        assertTrue(up)

        // With no extras at all the list gets an empty spec; with other extras, none.
        val (empty, _) = open(DefaultVibeCollectionActivity::class.java,
            Intent(app, DefaultVibeCollectionActivity::class.java), R.id.vibe_collection_fragment_container)
        assertNull(empty!!.requireArguments().getParcelable<VibeCollectionSpec>(VibeCollectionFragment.ARG_SPEC)!!.collectionType)
        val (other, _) = open(DefaultVibeCollectionActivity::class.java,
            Intent(app, DefaultVibeCollectionActivity::class.java).putExtra("x", 1), R.id.vibe_collection_fragment_container)
        assertNull(other!!.requireArguments().getParcelable<VibeCollectionSpec>(VibeCollectionFragment.ARG_SPEC))
    }

    @Test
    fun theVibeInfoEditAndCreationScreensShareOneContainer() {
        val info = Intent(app, DefaultVibeInfoActivity::class.java).putExtra("DefaultVibeInfoActivity.ARGS_KEY_VIBE", vibeOf("Hiking"))
        val (infoPage, infoUp) = open(DefaultVibeInfoActivity::class.java, info, R.id.vibe_info_fragment_container)
        assertEquals("Hiking", infoPage!!.requireArguments().getParcelable<Vibe>(VibeInfoFragment.ARG_VIBE)!!.title)
        assertTrue(infoPage is VibeInfoFragment && infoUp)

        val edit = Intent(app, VibeEditActivity::class.java).putExtra("VibeEditActivity.ARGS_KEY_VIBE", vibeOf("Cycling"))
        val (editPage, _) = open(VibeEditActivity::class.java, edit, R.id.vibe_info_fragment_container)
        assertEquals("Cycling", (editPage as VibeEditFragment).requireArguments().getParcelable<Vibe>(VibeEditFragment.ARG_VIBE)!!.title)

        VibeCreationActivity.start(host)
        val (creation, creationUp) = open(VibeCreationActivity::class.java, started(), R.id.vibe_info_fragment_container)
        assertTrue(creation is VibeCreationFragment && creationUp)

        // The info and edit screens need their extras.
        try {
            Robolectric.buildActivity(VibeEditActivity::class.java, Intent(app, VibeEditActivity::class.java)).setup()
            fail("an edit screen without extras opened")
        } catch (expected: NullPointerException) {
        }
    }

    @Test
    fun vibeDetailsAndTopContributorsNeedTheirModelsAndBackCloses() {
        val args = VibeDetailsArguments(VibeDetailsArguments.Builder().apply { vibe = vibeOf("Hiking"); title = "Trails" })
        val details = Intent(app, VibeDetailsActivity::class.java)
            .putExtra("com.yahoo.mobile.client.android.yahoo.VibeDetails.VIBE_DETAILS", args)
        Robolectric.buildActivity(VibeDetailsActivity::class.java, details).use { controller ->
            val activity = controller.setup().get()
            val page = activity.supportFragmentManager.findFragmentById(R.id.vibe_details_fragment_container) as VibeDetailsFragment
            val given = page.requireArguments().getParcelable<VibeDetailsArguments>(
                "com.yahoo.mobile.client.android.yahoo.VibeDetails.VIBE_DETAILS")!!
            assertEquals("Trails", given.title)
            assertEquals("Hiking", given.vibe.title)
            activity.onBackPressed()
            assertTrue(activity.isFinishing)
        }
        try {
            Robolectric.buildActivity(VibeDetailsActivity::class.java,
                Intent(app, VibeDetailsActivity::class.java).putExtra("other", "x")).setup()
            fail("vibe details opened without their arguments")
        } catch (expected: IllegalStateException) {
            assertEquals("The VibeDetailsActivity must be launched with a valid Vibe.", expected.message)
        }

        val contributor = VibeContributor(VibeContributor.ContributorData("u-9").apply { displayName = "Ana" })
        VibeTopContributorActivity.launch(host, vibeOf("Hiking"), contributor)
        val (top, up) = open(VibeTopContributorActivity::class.java, started(), R.id.top_contributor_fragment_container)
        val page = top as TopContributorFragment
        assertEquals("Ana", page.requireArguments().getParcelable<VibeContributor>(TopContributorFragment.ARG_CONTRIBUTOR)!!.displayName)
        assertEquals("Hiking", page.requireArguments().getParcelable<Vibe>(TopContributorFragment.ARG_VIBE)!!.title)
        assertTrue(up)
        try {
            VibeTopContributorActivity.launch(host, vibeOf("Hiking"), null)
            fail("a top contributor screen was started without a contributor")
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun postCreationCarriesItsLinkAndVibeAndItsHelpScreensHostTheirPages() {
        val intent = PostCreationActivity.createIntent(app, "https://example.com/story", vibeOf("Hiking"))
        Robolectric.buildActivity(PostCreationActivity::class.java, intent).use { controller ->
            val activity = controller.setup().get()
            assertEquals("Create a post", activity.title)
            val page = activity.supportFragmentManager.findFragmentById(R.id.post_creation_fragment_container) as PostCreationFragment
            assertEquals("https://example.com/story", page.requireArguments().getString(PostCreationFragment.ARG_URL))
            assertEquals("Hiking", page.requireArguments().getParcelable<Vibe>(PostCreationFragment.ARG_VIBE)!!.title)
            assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        }
        val (bare, _) = open(PostCreationActivity::class.java, PostCreationActivity.createIntent(app, ""), R.id.post_creation_fragment_container)
        assertFalse(bare!!.requireArguments().containsKey(PostCreationFragment.ARG_URL))
        assertFalse(bare.requireArguments().containsKey(PostCreationFragment.ARG_VIBE))

        PostCreationGuidelinesActivity.start(host)
        val (guidelines, guidelinesUp) = open(PostCreationGuidelinesActivity::class.java, started(), R.id.post_guidelines_fragment_container)
        assertTrue(guidelines is PostCreationGuidelinesFragment && guidelinesUp)
        val (gifs, gifsUp) = open(SelectGifActivity::class.java, Intent(app, SelectGifActivity::class.java), R.id.select_gif_fragment_container)
        assertTrue(gifs is GifFragment && gifsUp)
    }

    @Test
    fun mergedPostsAndUserProfilesNeedTheirUrlOrId() {
        MergedPostActivity.start(host, "")
        assertNull(shadowOf(host).nextStartedActivity)
        MergedPostActivity.start(host, "https://example.com/merged")
        val (merged, up) = open(MergedPostActivity::class.java, started(), R.id.merged_post_fragment)
        assertEquals("https://example.com/merged", merged!!.requireArguments().getString(MergedPostFragment.ARG_CONTENT_URL))
        assertTrue(up)
        Robolectric.buildActivity(MergedPostActivity::class.java, Intent(app, MergedPostActivity::class.java)).use { controller ->
            assertTrue(controller.create().get().isFinishing)
        }

        UserProfileActivity.launch(host, "u-1")
        val (profile, profileUp) = open(UserProfileActivity::class.java, started(), R.id.user_profile_fragment_container)
        assertEquals("u-1", (profile as UserProfileFragment).requireArguments().getString(UserProfileFragment.ARG_USER_ID))
        assertTrue(profileUp)
        UserProfileActivity.launch(host, null)
        try {
            Robolectric.buildActivity(UserProfileActivity::class.java, started()).setup()
            fail("a profile opened without a user id")
        } catch (expected: IllegalStateException) {
            assertEquals("The UserProfileActivity must be launched with a valid user id.", expected.message)
        }
    }
}
