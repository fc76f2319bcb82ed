/*
 * Builds a carousel view holder on a real activity, runs the click action for one slide, and
 * checks the Intent it starts. The lightbox bundle must carry the carousel's arguments through
 * unchanged, with IMAGE_DETAIL false.
 */
package com.valsatec.article.ui.slideshow.carousel

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.core.os.bundleOf
import com.valsatec.article.ui.slideshow.lightbox.ui.ImageLightboxActivity
import com.valsatec.article.ui.viewmodel.ArticleImage
import com.valsatec.article.ui.viewmodel.SlideViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A tap on a carousel image opens the lightbox on the carousel's article and slide.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AccountBindClickTest {
    @Test
    fun aTapOpensTheLightboxOnTheCarouselsArticleAndSlide() {
        // setup() takes the activity to resumed; it is the context the click starts the lightbox
        // from.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        // These are the carousel's own arguments, and the lightbox bundle should repeat them.
        val args = bundleOf(
            "article_uuid" to "slideshow-1",
            "current_slide_item_index" to 3,
            "tracking_params" to hashMapOf("p_sec" to "news"),
            "article_content_type" to "slideshow",
            "request_id" to "rid-1",
        )
        val holder = ArticleCarouselViewHolder(View(activity), ArticleCarouselViewHolder.Host(activity, ArticleCarouselViewHolder.Arguments(args)))

        // invoke() runs the click action itself, so no touch event or layout is needed.
        AccountBindClick(holder, SlideViewModel.SlideItem("Slide 4", ArticleImage("https://img.example/4.jpg"))).invoke()

        // Robolectric records the started Intent instead of launching it, so its target and extras
        // can be read.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ImageLightboxActivity::class.java.name, started.component!!.className)
        val lightbox = started.getBundleExtra("lightbox_arg_bundle")!!
        // The index is 3, from the carousel arguments, not from the tapped item's "Slide 4"
        // headline. IMAGE_DETAIL is false, and the tracking map is passed on as given.
        assertEquals(
            listOf("slideshow-1", 3, "slideshow", "rid-1", false, hashMapOf("p_sec" to "news")),
            listOf(lightbox.getString("article_uuid"), lightbox.getInt("current_slide_item_index"), lightbox.getString("article_content_type"),
                lightbox.getString("request_id"), lightbox.getBoolean("IMAGE_DETAIL"), lightbox.get("tracking_params")),
        )
        // Runs the activity through its remaining lifecycle so nothing is left open after the
        // test.
        controller.pause().stop().destroy()
    }
}
