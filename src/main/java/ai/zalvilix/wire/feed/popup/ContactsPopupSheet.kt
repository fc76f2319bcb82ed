/*
 * Shows a bottom sheet for a ContactsSection read from the fragment's arguments. onCreate must run
 * first, because it fills logId and contactsSection, and both the "logID" and "params" arguments
 * are required. setupToolbar titles the shared sheet header and wires its button. composeContent
 * starts a one-time effect and hands the section, a navigator and a link-click action to
 * renderSections, which draws a surface with rounded corners around the sheet content. Both
 * composable methods register restart blocks on their groups.
 */
package ai.zalvilix.wire.feed.popup

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.ContactsSection
import android.os.Bundle
import android.view.View
import androidx.compose.ui.draw.a_2
import bundles.ClaimDialogs
import common.SheetContentLambda
import common.SheetRestartLambda
import compose.ComposableLambdas
import dimens.Dimens
import graphics.Colors
import graphics.Shapes
import modifiers.Modifier
import modifiers.ModifierChain
import navigation.Navigation
import navigation.Navigator
import popups.ContactsSheetAction
import popups.ContactsSheetEffect
import resources.ViewModelProvider
import runtime.ComposeComposer
import runtime.ComposerImpl
import runtime.EffectHandler
import shapes.RoundedShapes
import sheets.SheetUtils
import unnamed.ComposableRestart
import widgets.FragmentViews

/**
 * The contacts popup sheet.
 *
 * Expects the following arguments:
 * * "params" with a [ContactsSection] value.
 * * "logID" with a [String] value of the log ID.
 */
class ContactsPopupSheet : WireComposeFragment() {

    /**
     * Set only in onCreate; reading either field earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logId: String
    lateinit var contactsSection: ContactsSection

    override fun setupToolbar() {
        super.setupToolbar()
        // When there is no header, run is skipped and no title or button is set.
        SheetUtils.getHeader(this)?.run {
            setVisibility(View.VISIBLE)
            setTitle(getString(R.string.wire_actions_and_links))
            setButtonText(getString(R.string.wire_close))
            // ContactsSheetAction with index 1 handles the header button, while index 0 is passed
            // below as onLinkClick.
            onButtonClick = ContactsSheetAction(this@ContactsPopupSheet, 1)
        }
    }

    override fun composeContent(composer: ComposeComposer, changed: Int) {
        val composerImpl = composer as ComposerImpl

        // Every call up to endRestartGroup belongs to this restart group, so the start and end
        // calls must stay paired.
        composerImpl.startRestartGroup(-1689022301)
        // Keyed on Unit, which never changes, so recompositions do not start the effect again.
        EffectHandler.launchedEffect(Unit, ContactsSheetEffect(this, null), composerImpl)

        // Passes defaults 8 with a null modifier, so renderSections falls back to Modifier.empty.
        renderSections(
            contactsSection,
            Navigation.navigatorOf(this),
            ContactsSheetAction(this, 0),
            null,
            composerImpl,
            32832,
            8
        )

        // Register the restart lambda so the content recomposes with the same arguments
        composerImpl.endRestartGroup()?.let { it.block = ComposableRestart(this, changed, 4) }
    }

    /**
     * sectionsState and onLinkClick are not used directly here; they go with section into
     * SheetContentLambda, which becomes the surface's content.
     */
    fun renderSections(
        section: ContactsSection,
        sectionsState: Navigator,
        onLinkClick: Function0<*>,
        modifier: ModifierChain?,
        composer: ComposeComposer,
        changed: Int,
        defaults: Int
    ) {
        val composerImpl = composer as ComposerImpl

        composerImpl.startRestartGroup(134582330)

        // Bit 8 of the defaults mask means no modifier was passed
        val resolvedModifier = if ((defaults and 8) != 0) Modifier.empty else modifier
        // The same radius goes to the first two corner arguments of roundedCorners, and 0 goes to
        // the other two.
        val radius = 16f

        FragmentViews.surface(
            androidx.compose.foundation.layout.a_2.u(
                androidx.compose.foundation.a_2.f(
                    a_2.b(resolvedModifier, RoundedShapes.roundedCorners(radius, radius, 0.0f, 0.0f, 12)),
                    ViewModelProvider.colorResource(2131100691, composerImpl),
                    Shapes.defaultShape
                ).then(androidx.compose.foundation.layout.d_2.b),
                Dimens.horizontalPadding,
                0.0f,
                2
            ),
            null,
            Colors.defaultColor,
            0L,
            null,
            0.0f,
            ComposableLambdas.rememberLambda(
                composerImpl,
                -2145526922,
                SheetContentLambda(section, sectionsState, onLinkClick, 3)
            ),
            composerImpl,
            1573248,
            58
        )

        // The restart block captures resolvedModifier rather than the raw modifier, plus the
        // original changed and defaults, so a restarted pass gets the same inputs.
        composerImpl.endRestartGroup()?.let {
            it.block = SheetRestartLambda(
                this, section, sectionsState, onLinkClick, resolvedModifier, changed, defaults, 1
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments bundle or the logID key is missing, !! throws, so the sheet cannot be
        // created without them; the same holds for params below.
        logId = this.arguments?.getString("logID")!!
        contactsSection = this.arguments?.let {
            ClaimDialogs.getParcelableCompat(it, "params", ContactsSection::class.java)
        }!!
    }

    companion object {

        const val DEFAULT_INDEX = 0

    }

}
