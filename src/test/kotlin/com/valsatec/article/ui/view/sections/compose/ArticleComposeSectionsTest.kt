/*
 * Renders the article's compose sections and checks their texts, font sizes, content descriptions
 * and callbacks. Some sections are composables set straight into a ComponentActivity, and some are
 * drawn through their section views. show builds a fresh activity, sets the content and idles the
 * main looper, and the After hook finishes whichever activity controller holds last. allNodes
 * walks every ViewRootForTest under the window's decor view and flattens its unmerged semantics
 * tree. described and fontSizeOf both search that list. Each change of state is followed by an
 * idle so recomposition runs before the next check.
 */
package com.valsatec.article.ui.view.sections.compose

import ai.zalvilix.wire.ComposeScreens
import android.app.Application
import android.os.Looper
import android.text.SpannableStringBuilder
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.config.FeatureConfig
import com.valsatec.article.ui.enums.FontSize
import com.valsatec.article.ui.view.sections.ArticleCaptionView
import com.valsatec.article.ui.view.sections.ArticleY4CAuthorBio
import com.valsatec.article.ui.viewmodel.ArticleAuthor
import com.valsatec.article.ui.viewmodel.ArticleCreator
import com.valsatec.article.ui.viewmodel.ArticleCta
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.viewmodel.ArticleImage
import android.content.Intent
import com.valsatec.article.ui.utils.ArticleUiDefaults
import com.valsatec.article.ui.view.inlinepce.ArticleInlinePCEErrorView
import com.valsatec.article.ui.view.inlinepce.ArticleInlinePceBlockingUi
import com.valsatec.article.ui.view.inlinepce.cappedSizeAndHeight
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

// The article's compose sections draw what their input and the article theme give.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleComposeSectionsTest {
    /**
     * Each test must set this, through show or directly, before activity or the After hook reads
     * it.
     */
    private lateinit var controller: ActivityController<ComponentActivity>
    /**
     * A getter, so it always gives the activity of the latest controller after show replaces it.
     */
    private val activity get() = controller.get()

    private fun show(content: @Composable () -> Unit) {
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.setContent(content = content)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun finish() = ComposeScreens.finish(controller)

    /**
     * Lists a node and then all its descendants, parents before children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun allNodes(): List<SemanticsNode> {
        // ComposeScreens.texts runs first and its result is dropped. The nodes come only from the
        // walk below.
        ComposeScreens.texts(activity)
        fun roots(v: android.view.View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Starting from the unmerged root keeps child nodes apart, so a text or a description is
        // matched on its own node.
        return roots(activity.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * Matches on part of a description, so "summary" finds Expand summary. first throws when no
     * node matches.
     */
    private fun described(description: String) =
        allNodes().first { n -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it.contains(description) } == true }

    private fun fontSizeOf(text: String): TextUnit {
        // The node is found by its whole text, so the text must match exactly.
        val node = allNodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult adds the node's current layout to the list. The font size is read
        // from that layout's input style, so it reflects the theme and any scaling as applied.
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        return layouts.single().layoutInput.style.fontSize
    }

    @Test
    fun theErrorStateShowsItsMessageAndButtonAndTheButtonRetries() {
        var retries = 0
        show { ArticleErrorStateComposeView("This article can't be shown", "Retry") { retries++ } }
        assertEquals(listOf("This article can't be shown", "Retry"), ComposeScreens.texts(activity))
        // The message takes the theme's 14sp, the button label its own 16sp.
        assertEquals(14.sp, fontSizeOf("This article can't be shown"))
        assertEquals(16.sp, fontSizeOf("Retry"))
        // A tap on the label runs the retry lambda once.
        ComposeScreens.tap(activity, "Retry")
        assertEquals(1, retries)
    }

    @Test
    fun theSummaryOpensOnATapWithTheBuildersTextAtTheChosenFontSize() {
        val taps = mutableListOf<Boolean>()
        val fontSize = MutableStateFlow(FontSize.NORMAL)
        show {
            // Both a plain summary and a builder are passed. The builder's text is the one
            // expected on screen.
            ArticleSummaryComposeView(
                activity, fontSize, summary = "Ignored", summaryStringBuilder = SpannableStringBuilder("Key points")
            ) { taps += it }
        }
        assertEquals(listOf("Summary"), ComposeScreens.texts(activity))
        // While closed, the node is described as Expand summary. After opening, it becomes
        // Collapse summary.
        assertEquals("Expand summary", described("summary").config[SemanticsProperties.ContentDescription].single())

        ComposeScreens.tap(activity, "Summary")
        idle()
        assertEquals(listOf("Summary", "Key points"), ComposeScreens.texts(activity))
        // The callback gets the new open state: true when opening, and false on the second tap
        // below.
        assertEquals(listOf(true), taps)
        assertEquals("Collapse summary", described("summary").config[SemanticsProperties.ContentDescription].single())
        assertEquals(14.sp, fontSizeOf("Key points"))

        // A larger article font scales the title and the text together.
        fontSize.value = FontSize.LARGE
        idle()
        // LARGE multiplies both sizes by 1.4, so 16sp becomes 22.4sp and 14sp becomes 19.6sp. The
        // 0.01 tolerance covers float rounding.
        assertEquals((16 * 1.4f).sp.value, fontSizeOf("Summary").value, 0.01f)
        assertEquals((14 * 1.4f).sp.value, fontSizeOf("Key points").value, 0.01f)

        ComposeScreens.tap(activity, "Summary")
        idle()
        assertEquals(listOf(true, false), taps)
    }

    @Test
    fun theLiveBlogButtonCountsTheNewUpdatesAndHidesAtNone() {
        var clicks = 0
        show { ArticleLiveBlogPollUi(activity, 1) { clicks++ } }
        // With a count of 1 the label uses the singular update.
        assertEquals(listOf("1 new update"), ComposeScreens.texts(activity))
        ComposeScreens.tap(activity, "1 new update")
        assertEquals(1, clicks)
        // The first activity is finished here because the next show replaces controller, and the
        // After hook finishes only the latest one.
        ComposeScreens.finish(controller)

        // A count of 0 draws nothing at all.
        show { ArticleLiveBlogPollUi(activity, 0) {} }
        assertEquals(emptyList<String>(), ComposeScreens.texts(activity))
    }

    @Test
    fun thePrivacyConsentCardsShowTheirTextsAndTheErrorIsDismissed() {
        show {
            ArticleInlinePceBlockingUi(activity, ArticleUiDefaults.BlockingUiText("Privacy setting changed", null, "This page will now refresh."))
        }
        // A text that is null is left out.
        assertEquals(listOf("Privacy setting changed", "This page will now refresh."), ComposeScreens.texts(activity))
        // At the default density the card's heading is 20sp.
        assertEquals(20.sp, fontSizeOf("Privacy setting changed"))
        ComposeScreens.finish(controller)

        var dismissed = 0
        show { ArticleInlinePCEErrorView { dismissed++ } }
        assertEquals(listOf("Something went wrong. Try again."), ComposeScreens.texts(activity))
        // The dismiss control is found by its description, and its click action is run directly.
        described("Dismiss Error").config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, dismissed)
    }

    @Test
    fun theBlockingCardsTextShrinksWithALargeSystemFontAndInLandscape() {
        val sizes = mutableListOf<Pair<TextUnit, Float>>()
        show {
            // Each fontScale gives two calls, false then true, so the results come in pairs per
            // scale.
            for (scale in listOf(1.0f, 1.2f, 1.6f, 2.0f)) {
                CompositionLocalProvider(LocalDensity provides Density(1f, scale)) {
                    sizes += cappedSizeAndHeight(20f, 24f, false)
                    sizes += cappedSizeAndHeight(20f, 24f, true)
                }
            }
        }
        // take(8) keeps the first composition's eight results, since any recomposition would
        // append more. Each value is rounded to two decimals so float noise cannot fail the
        // comparison.
        fun sp(values: List<Pair<TextUnit, Float>>) = values.map { Math.round(it.first.value * 100) / 100f to Math.round(it.second * 100) / 100f }
        // At every scale the true result is 0.7 of the false one, for example 20 to 14 and 16 to
        // 11.2. The false size falls as fontScale rises: 20, 16, 12 and 10.4 for scales 1, 1.2,
        // 1.6 and 2. Each line height is 1.2 times its size.
        assertEquals(
            listOf(20f to 24f, 14f to 16.8f, 16f to 19.2f, 11.2f to 13.44f, 12f to 14.4f, 8.4f to 10.08f, 10.4f to 12.48f, 7.28f to 8.74f),
            sp(sizes.take(8))
        )
    }

    @Test
    fun theCaptionSectionShowsTheImagesCaptionSmallerWhenCompactAndNothingWhenTurnedOff() {
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val section = ArticleCaptionView(activity)
        activity.setContentView(section)
        // Only the image caption is set, and the section reads its text from there.
        val content = ArticleContent(image = ArticleImage(caption = "A harbour at dawn"))
        val config = ArticleViewConfig()
        // The same config object is changed and rebound each time, so every bind must redraw from
        // the new FeatureConfig.
        fun bind(features: FeatureConfig) {
            config.featureConfig = features
            section.bindView(content, config, null)
            idle()
        }
        bind(FeatureConfig())
        assertEquals(listOf("A harbour at dawn"), ComposeScreens.texts(activity))
        assertEquals(14.sp, fontSizeOf("A harbour at dawn"))
        bind(FeatureConfig(isCompact = true))
        // Compact mode drops the caption from 14sp to 12sp.
        assertEquals(12.sp, fontSizeOf("A harbour at dawn"))
        bind(FeatureConfig(isCaptionEnabled = false))
        // With captions turned off, the section draws no text.
        assertEquals(emptyList<String>(), ComposeScreens.texts(activity))
    }

    @Test
    fun theCreatorBioShowsTheBrandAndItsCallToActionWhichOpensItsPageAndDropsAnInvalidOne() {
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val section = ArticleY4CAuthorBio(activity)
        activity.setContentView(section)
        fun bind(ctaUrl: String) {
            // The creator carries one call to action, whose label subscribe is expected to show as
            // Subscribe.
            val creator = ArticleCreator(name = "Harbour Media", ctas = listOf(ArticleCta("subscribe", ctaUrl)))
            section.bindView(ArticleContent(authors = listOf(ArticleAuthor(bio = "Writes about harbours")), author2 = creator), ArticleViewConfig(), null)
            idle()
        }
        bind("https://harbour.example/join")
        assertEquals(listOf("Harbour Media", "Creator", "Subscribe", "Writes about harbours"), ComposeScreens.texts(activity))
        ComposeScreens.tap(activity, "Subscribe")
        // nextStartedActivity returns the intent the tap started: a VIEW intent on the call to
        // action's URL.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://harbour.example/join", opened.action to opened.dataString)
        // A call to action whose address is no URL shows no button.
        bind("not a link")
        assertEquals(listOf("Harbour Media", "Creator", "Writes about harbours"), ComposeScreens.texts(activity))
    }

    @Test
    fun theSportsBylineJoinsTheAuthorsAndShowsTheReadTimeOnlyBesideThePublishedTime() {
        show {
            // Two authors are joined with a spaced bullet.
            ArticleSportsComposeByLineView(
                ArticleViewConfig(),
                ArticleContent(authors = listOf(ArticleAuthor("Ann Lee"), ArticleAuthor("Bo Park")), readTimeSeconds = 150, publishedTime = 1_700_000_000),
                null
            )
        }
        val texts = ComposeScreens.texts(activity)
        assertEquals("Ann Lee \u2022 Bo Park", texts[0])
        // 150 seconds read as 2 minutes, after the published time.
        assertEquals(true, texts[1].contains("2023") && texts[1].endsWith("  \u2022  2 min read"))
        // An updated article shows its update time alone; one author keeps the byline.
        activity.setContent {
            // setContent on the same activity replaces the composition, so no new controller is
            // needed.
            ArticleSportsComposeByLineView(
                ArticleViewConfig(),
                ArticleContent(authors = listOf(ArticleAuthor("Ann Lee", byline = "Staff writer")), readTimeSeconds = 150, isUpdated = true, updatedTime = 1_700_000_000),
                null
            )
        }
        idle()
        val updated = ComposeScreens.texts(activity)
        assertEquals(listOf("Ann Lee", "Staff writer"), updated.take(2))
        // The update time takes the published time's place, and the read time is left out.
        assertEquals(true, updated[2].contains("2023") && !updated[2].contains("min read"))
    }
}
