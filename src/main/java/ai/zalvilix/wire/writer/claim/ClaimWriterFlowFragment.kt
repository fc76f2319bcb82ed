/*
 * Runs a bottom-sheet flow that claims a writer. An email is sent to POST /writer/claim/request
 * together with the author's id. Fragment-level state is split into lazily read arguments
 * (writerIds, logSource), derived states computed by FlowAction variants, and mutable states. The
 * companion composables read that state and render the flow's steps. Each step registers its own
 * back handler, remembers its scope, submitting flag, focus target or derived list once through
 * Composer.Empty checks, and passes actions that capture them. The two suspend functions perform
 * the network calls. Each raises a busy flag, awaits the result and writes success into isSaving
 * or submittedEmail. On failure it shows an error dialog.
 */
package ai.zalvilix.wire.writer.claim

import actions.ProfileRequests
import actions.ScopedAction
import actions.ScopedAuthorAction
import ai.zalvilix.wire.common.api.EmptyError
import ai.zalvilix.wire.common.api.EmptyResponse
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.Author
import ai.zalvilix.wire.models.MiniSocialProfile
import ai.zalvilix.wire.models.SelfProfile
import ai.zalvilix.wire.models.responses.ClaimWriterRequest
import analytics.ScreenAnalytics
import android.os.Bundle
import api.ApiError
import api.ApiFailure
import api.ApiRequest
import api.ApiResult
import api.ApiSuccess
import api.HttpMethod
import api.RequestBuilder
import api.Requests
import app.AppContext
import app.AppServices
import blocks.ComposableBlock
import bottomsheet.SheetHost
import claimflow.DomainFieldDefaults
import claimflow.EmailSubmitAction
import claimflow.FlowAction
import claimflow.FlowRecomposer
import claimflow.FocusRequestEffect
import claimflow.ModalLambda
import claimflow.StepRecomposer
import collections.ListUtils
import collections.MapUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import components.Components
import controls.PagerFactory
import dialogs.ClaimDialogs
import dialogs.ClaimState
import domains.AuthorDomainsLambda
import errors.ReportedException
import focus.FocusTarget
import groups.GroupSwitch
import headers.SheetHeaderLambda
import io.sentry.M0_2
import kit.ClaimComponents
import kotlin.coroutines.i_2
import lazyinit.LazyFactory
import lazyinit.LazyMode
import lazyinit.LazyValue
import modifiers.Modifier
import modifiers.ModifierRoot
import navigation.SheetChrome
import producers.GroupStarter
import recomposers.FragmentArgRecomposer
import remembering.RememberUtils
import resources.StringResources
import runtime.ComposeComposer
import androidx.compose.runtime.Composer
import runtime.ComposerImpl
import runtime.DerivedState
import runtime.EffectHandler
import runtime.MutableState
import runtime.ReadableState
import runtime.ScopeCanceller
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.mutableStateOf
import sentinels.ComposerKey
import states.StateBuilders
import steps.TextFieldComposable
import theme.AppTheme

class ClaimWriterFlowFragment : WireComposeFragment(), ScreenAnalytics {

    override val screenName = "claim_writer_flow"

    @JvmField
    val writerIds: LazyValue = LazyFactory.create(LazyMode.NONE, FlowAction(this, 7))

    @JvmField
    val logSource: LazyValue = com.bumptech.glide.c_2.f1(this, "log_source")

    @JvmField
    val domains: DerivedState = StateBuilders.derived(FlowAction(this, 12))

    @JvmField
    val writerNames: DerivedState = StateBuilders.derived(FlowAction(this, 10))

    /**
     * Starts as null; onCreate sets it to the only writer id when exactly one exists.
     */
    @JvmField
    val selectedDomain: androidx.compose.runtime.MutableState<Any?> = mutableStateOf(null, structuralEqualityPolicy())

    /**
     * EmailEntryField force-unwraps this, so it must yield an Author before that step is composed,
     * or the !! throws.
     */
    @JvmField
    val authorState: DerivedState = StateBuilders.derived(FlowAction(this, 11))

    @JvmField
    val formState: DerivedState = StateBuilders.derived(FlowAction(this, 9))

    @JvmField
    val selectedEmail: androidx.compose.runtime.MutableState<Any?> = mutableStateOf(null, structuralEqualityPolicy())

    /**
     * Set to true only by saveProfile after a successful save; nothing here resets it.
     */
    @JvmField
    val isSaving: androidx.compose.runtime.MutableState<Any?> = mutableStateOf(false, structuralEqualityPolicy())

    /**
     * Holds the email sent by the last successful claim request; it stays null until then.
     */
    @JvmField
    val submittedEmail: androidx.compose.runtime.MutableState<Any?> = mutableStateOf(null, structuralEqualityPolicy())

    @JvmField
    val isLoading: androidx.compose.runtime.MutableState<Any?> = mutableStateOf(false, structuralEqualityPolicy())

    override fun onStart() {
        super.onStart()
        val chrome: SheetChrome? = SheetHost.findSheetChrome(this)
        // The header is installed only when sheet chrome is found; ComposableBlock wraps the
        // SheetHeaderLambda for it.
        if (chrome != null) {
            val header = SheetHeaderLambda(26, this)
            val block = ComposableBlock(header, true, -1581087935)
            chrome.header.setValue(block)
        }
        // Show the sheet fully expanded
        val behavior: BottomSheetBehavior<*>? = SheetHost.findBottomSheetBehavior(this)
        if (behavior != null) {
            behavior.L(BottomSheetBehavior.STATE_EXPANDED)
            behavior.J = true
        }
    }

    override fun Content(composer: ComposeComposer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(382097854)
        AppTheme.wrap(false, null, false, Components.rememberLambda(impl, 1837257032, ModalLambda(this, 0)), impl, 3072, 7)
        // Registers FlowRecomposer index 0 so Content can restart with the same changed flags.
        impl.endRestartGroup()?.block = FlowRecomposer(this, changed, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped when the fragment is recreated from saved state, so in that case selectedDomain
        // stays null. For example, writerIds ["w1"] gives "w1", while ["w1","w2"] or an empty list
        // leaves it null.
        if (savedInstanceState == null) {
            // With a single writer, preselect it
            val ids = writerIds
            if ((ids.getValue() as List<*>).size == 1) {
                val first = ListUtils.firstElement(ids.getValue() as List<*>) as String?
                selectedDomain.value = first
            }
        }
    }

    override fun screenProperties(): Map<String, Any?>? {
        val value = logSource.getValue() as String?
        return MapUtils.mapOfPair(Pair("source", value))
    }

    companion object {
        @JvmStatic
        fun AuthorClaimForm(
            fragment: ClaimWriterFlowFragment,
            author: Author,
            composer: ComposeComposer,
            changed: Int,
        ) {
            // Shows the author card for the current user. A coroutine scope and a submitting flag
            // are remembered across recompositions. The card's action captures both, so a claim
            // started from it runs in the remembered scope and toggles the same flag the card
            // reads.
            val impl = composer as ComposerImpl
            impl.startRestartGroup(292904102)
            impl.startReplaceableGroup(773894976)
            impl.startReplaceableGroup(-492369756)
            val rememberedScope = impl.rememberedValue()
            val empty: ComposerKey = Composer.Empty
            // Only the first composition sees Composer.Empty and stores a new scope holder; later
            // recompositions reuse it.
            val scopeHolder = if (rememberedScope === empty) {
                RememberUtils.storeScopeCanceller(EffectHandler.createScope(i_2.a, impl), impl)
            } else {
                rememberedScope
            }
            impl.end(false)
            val scope: ClaimState = (scopeHolder as ScopeCanceller).scope
            // endAndStart closes the scope group and opens the next one, returning the remembered
            // value for the submitting flag.
            var submittingValue = GroupSwitch.endAndStart(impl, false, -1770564950)
            if (submittingValue === empty) {
                submittingValue = mutableStateOf(false, structuralEqualityPolicy())
                impl.updateRememberedValue(submittingValue)
            }
            val isSubmitting: ReadableState = submittingValue as MutableState
            impl.end(false)

            val currentUser: SelfProfile = AppContext.from(fragment).sessionState.getCurrentUser()
            val socialProfile: MiniSocialProfile? = currentUser.socialProfile
            // The social profile's name wins when present; otherwise the account's name is used.
            val selfName = socialProfile?.name ?: currentUser.name

            // The third argument tells the card whether the current user has a non-null accountId.
            // The mask changed and 0xe keeps only bits 1 to 3, so for example 0x17 becomes 0x6.
            Components.claimAuthorCard(
                author,
                selfName,
                AppContext.from(fragment).sessionState.getCurrentUser().accountId != null,
                isSubmitting.getValue() as Boolean,
                ScopedAction(scope, fragment, isSubmitting, 29),
                androidx.compose.foundation.layout.a_2.t(ModifierRoot.INSTANCE, 24f, 16f),
                impl,
                changed and 0xe,
                0,
            )
            // Restarts carry the same author, so recomposition redraws the card for it.
            impl.endRestartGroup()?.block = FragmentArgRecomposer(fragment, author, changed, 15)
        }

        @JvmStatic
        suspend fun saveProfile(
            fragment: ClaimWriterFlowFragment,
            isBusy: MutableState,
            name: String,
        ) {
            // The busy flag is raised before the request and cleared after either outcome. Only
            // success sets fragment.isSaving; failure shows the generic error dialog.
            isBusy.setValue(true)

            val request: ApiRequest = ProfileRequests.saveProfile(AppContext.from(fragment), null, name, null, 22)
            val result: ApiResult = Requests.await(request)

            if (result is ApiSuccess) {
                fragment.isSaving.value = true
            }
            if (result is ApiFailure) {
                ClaimDialogs.showGenericError(fragment, null, 1)
            }

            isBusy.setValue(false)
        }

        @JvmStatic
        fun DomainInput(
            fragment: ClaimWriterFlowFragment,
            selected: String?,
            composer: ComposeComposer,
            changed: Int,
        ) {
            val impl = composer as ComposerImpl
            impl.startRestartGroup(598735151)
            // Each step registers its own back handler with a different FlowAction, so back
            // presses are handled per step.
            PagerFactory.backHandler(false, FlowAction(fragment, 0), impl, 0, 1)
            // In the flags, and and or bind left to right, giving (changed and 0xe) or 0x61c0. For
            // example, changed 0x17 becomes 0x61c6.
            ClaimComponents.DomainField(
                selected,
                com.bumptech.glide.c_2.A0(),
                DomainFieldDefaults.icon,
                FlowAction(fragment, 1),
                androidx.compose.foundation.layout.a_2.t(
                    androidx.compose.foundation.layout.d_2.c(ModifierRoot.INSTANCE, 1.0f),
                    20f,
                    24f,
                ),
                impl,
                changed and 0xe or 0x61c0,
                0,
            )
            // StepRecomposer keeps the selected value, so a restart re-renders with the same
            // selection.
            impl.endRestartGroup()?.block = StepRecomposer(fragment, selected, changed, 0)
        }

        @JvmStatic
        fun EmailDomainList(
            fragment: ClaimWriterFlowFragment,
            composer: ComposeComposer,
            changed: Int,
        ) {
            val impl = composer as ComposerImpl
            impl.startRestartGroup(1145877547)
            PagerFactory.backHandler(false, FlowAction(fragment, 2), impl, 0, 1)
            impl.startReplaceableGroup(-165361471)
            val rememberedFocus = impl.rememberedValue()
            val empty: ComposerKey = Composer.Empty
            // The focus target is created on first composition only and reused after, so
            // EmailEntry and the focus effect share one instance.
            val focusTarget = (if (rememberedFocus === empty) RememberUtils.storeFocusTarget(impl) else rememberedFocus) as FocusTarget
            impl.end(false)

            val title = StringResources.get(2131952475, impl)
            val helper = StringResources.get(2131952474, impl)
            val modifier: Modifier = androidx.compose.foundation.layout.a_2.t(
                androidx.compose.foundation.layout.d_2.c(ModifierRoot.INSTANCE, 1.0f),
                20f,
                24f,
            )
            // The entry is given EmailSubmitAction, the resource strings read above and the shared
            // focus target.
            ClaimComponents.EmailEntry(EmailSubmitAction(fragment, 1), modifier, title, helper, focusTarget, impl, 24624, 0)

            impl.startReplaceableGroup(-165343559)
            var effect = impl.rememberedValue()
            // Created once and remembered. Because the launchedEffect key is Unit and never
            // changes, the effect runs once per entry into composition, not on each recomposition.
            if (effect === empty) {
                effect = FocusRequestEffect(focusTarget, null)
                impl.updateRememberedValue(effect)
            }
            @Suppress("UNCHECKED_CAST")
            val block = effect as Function2<Any?, Any?, Any?>
            impl.end(false)
            EffectHandler.launchedEffect(Unit, block, impl)
            impl.endRestartGroup()?.block = FlowRecomposer(fragment, changed, 1)
        }

        @JvmStatic
        fun EmailEntryField(
            fragment: ClaimWriterFlowFragment,
            composer: ComposeComposer,
            changed: Int,
        ) {
            val impl = composer as ComposerImpl
            impl.startRestartGroup(1141954679)
            PagerFactory.backHandler(false, FlowAction(fragment, 3), impl, 0, 1)
            // Throws if authorState has no Author when this step is composed.
            val author = (fragment.authorState.getValue() as Author?)!!

            impl.startReplaceableGroup(-995917369)
            var domainsValue = impl.rememberedValue()
            val empty: ComposerKey = Composer.Empty
            if (domainsValue === empty) {
                // Remembered without a key, so the derived list keeps the author captured on first
                // composition.
                domainsValue = StateBuilders.derived(AuthorDomainsLambda(author, 2, fragment))
                impl.updateRememberedValue(domainsValue)
            }
            val emailDomains = domainsValue as ReadableState
            impl.end(false)

            // A writer without any email domain cannot be claimed
            if ((emailDomains.getValue() as List<*>).isEmpty()) {
                // Reporting does not stop the step; an empty list is still passed on to
                // EmailChoiceList.
                M0_2.a(ReportedException("No email domains found for writer " + author.id))
            }

            // Opens the same two group keys as AuthorClaimForm and remembers a scope holder in the
            // same way.
            val rememberedScope = GroupStarter.startTwoGroups(impl, 773894976, -492369756)
            val scopeHolder = if (rememberedScope === empty) {
                RememberUtils.storeScopeCanceller(EffectHandler.createScope(i_2.a, impl), impl)
            } else {
                rememberedScope
            }
            impl.end(false)
            val scope: ClaimState = (scopeHolder as ScopeCanceller).scope
            var submittingValue = GroupSwitch.endAndStart(impl, false, -995893778)
            if (submittingValue === empty) {
                submittingValue = mutableStateOf(false, structuralEqualityPolicy())
                impl.updateRememberedValue(submittingValue)
            }
            val isSubmitting: ReadableState = submittingValue as MutableState
            impl.end(false)

            // The action captures the scope, author and submitting flag, so a chosen email is
            // claimed for this author while the list shows the flag.
            ClaimDialogs.EmailChoiceList(
                emailDomains.getValue() as List<*>,
                isSubmitting.getValue() as Boolean,
                ScopedAuthorAction(scope, fragment, author, isSubmitting, 12),
                impl,
                8,
            )
            impl.endRestartGroup()?.block = FlowRecomposer(fragment, changed, 2)
        }

        @JvmStatic
        suspend fun requestClaim(
            author: Author,
            fragment: ClaimWriterFlowFragment,
            isSubmitting: MutableState,
            email: String,
        ) {
            // Sends a ClaimWriterRequest carrying the author id and email as a POST body. It
            // expects an EmptyResponse on success and an EmptyError body on failure.
            isSubmitting.setValue(true)

            val services: AppServices = AppContext.from(fragment)
            val request = ClaimWriterRequest(author.id, email)
            val builder: RequestBuilder = Requests.newBuilder(services)
            builder.path("/writer/claim/request")
            builder.method = HttpMethod.POST
            builder.body(request)
            builder.responseClass = EmptyResponse::class.java
            builder.errorClass = EmptyError::class.java
            val call: ApiRequest = builder.build()
            ApiRequest.withDefaults(call, null, null, null, null, 7)
            val result: ApiResult = Requests.await(call)

            if (result is ApiSuccess) {
                // Recording the email is the only success effect here.
                fragment.submittedEmail.value = email
            }
            if (result is ApiFailure) {
                val error: ApiError = result.error
                val body = error.body as EmptyError?
                val message: String? = body?.message
                val code: Int? = error.statusCode
                // Only a 400 with a message shows the server's text. For example, 400 with message
                // "taken" calls showErrorMessage, while 400 without a body, or any 500, shows the
                // generic error.
                if (code == null || code != 400 || message == null) {
                    ClaimDialogs.showGenericError(fragment, null, 3)
                } else {
                    ClaimDialogs.showErrorMessage(-1, fragment, message)
                }
            }

            // Cleared after success and failure alike, so the submit controls become active again.
            isSubmitting.setValue(false)
        }

        @JvmStatic
        fun EmailEntryFieldWrapper(
            fragment: ClaimWriterFlowFragment,
            selectedEmail: String,
            composer: ComposeComposer,
            changed: Int,
        ) {
            val impl = composer as ComposerImpl
            impl.startRestartGroup(-242508808)
            PagerFactory.backHandler(false, FlowAction(fragment, 4), impl, 0, 1)
            // The current email is rendered with two separate FlowAction handlers, indices 5 and
            // 6.
            TextFieldComposable.render(selectedEmail, FlowAction(fragment, 5), FlowAction(fragment, 6), impl, changed and 0xe)
            // StepRecomposer keeps selectedEmail, so a restart renders the same text.
            impl.endRestartGroup()?.block = StepRecomposer(fragment, selectedEmail, changed, 1)
        }
    }
}
