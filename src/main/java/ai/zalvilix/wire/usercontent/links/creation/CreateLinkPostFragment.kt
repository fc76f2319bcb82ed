/*
 * Hosts a Compose screen for writing a link post, or for editing one when an edit post id is
 * passed in. New posts start on a URL entry stage; once the view model reports the preview as
 * loaded, or from the start when editing, the full post form is shown. The fragment reads its
 * arguments, looks up cached post and challenge data, and passes them to the view model factory as
 * initial values. Every edit, fetch, close and submit goes to that view model, and any item from
 * its events channel pops this fragment off the back stack.
 */
package ai.zalvilix.wire.usercontent.links.creation

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.PlaceResult
import ai.zalvilix.wire.models.UserContentPost
import analytics.ScreenLogger
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import arguments.extraArg
import chrome.hostBottomBar
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import experiments.isExperimentEnabled
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import linkcomposer.ImagesRow
import linkcomposer.LinkComposerViewModel
import linkcomposer.LoadState
import linkcomposer.MediaOptionsSheet
import navigation.LocalNavigator
import overlay.hostOverlayView
import places.PlaceChip
import posts.PostType
import session.requireAuth
import sheets.LocalSheetController
import spacing.screenPadding
import theme.AppTheme
import theme.LocalAppColors
import theme.LocalAppTypography
import tracking.eventLogger
import ui.rememberScrollElevation
import widgets.ChallengeSelector
import widgets.ComposerTopBar
import widgets.LinkPreviewCard
import widgets.UrlField

class CreateLinkPostFragment : WireComposeFragment(), ScreenLogger {

    /**
     * Serves both as the prefix for logged event names and as this screen's view tag.
     */
    private val eventPrefix: String = "user_content.links.composer"

    /**
     * Unsynchronized lazy read; a missing argument or one that is not a PostType makes the cast
     * throw on first access.
     */
    private val postType by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getSerializable(ARG_POST_TYPE) as PostType
    }
    private val postSource by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getSerializable(ARG_POST_SOURCE)
    }
    private val editPostId: String? by extraArg(ARG_EDIT_POST_ID)

    /**
     * Resolved only from the signed-in user's post cache, so an id with no cached post gives null
     * even though isEditingPost() still returns true.
     */
    private val editingPost: UserContentPost? by derivedStateOf {
        editPostId?.let { requireAuth().userContent.cachedPost(it) }
    }
    private val challengeId: String? by extraArg(ARG_CHALLENGE_ID)
    /**
     * Null when no challenge id was passed or the challenge is not in the cache.
     */
    private val challenge by derivedStateOf {
        challengeId?.let { requireAuth().challenges.cached(it) }
    }
    private val isChallengeEntry by derivedStateOf { challenge != null }

    private val prefilledBodyText: String? by extraArg(ARG_PREFILLED_BODY_TEXT)

    /**
     * The factory runs on first access to viewModel, after construction, so reading the properties
     * declared below it is fine; their values at that moment become the view model's initial
     * state.
     */
    private val viewModel: LinkComposerViewModel by viewModels(
        factoryProducer = {
            LinkComposerViewModel.Factory(
                requireAuth(),
                postType,
                editingPost,
                challenge,
                isChallengeEntry,
                initialTitle,
                initialBody,
                initialPlace,
            )
        },
    )

    private val initialTitle by derivedStateOf { editingPost?.title }
    /**
     * An existing post's body wins; the prefilled body text is used only when there is no editing
     * post or its body is null.
     */
    private val initialBody by derivedStateOf { editingPost?.body ?: prefilledBodyText }

    private var legacyCaptureLaunchPending by mutableStateOf(false)
    private val initialPlace by derivedStateOf { editingPost?.place }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment reaches STARTED. A null uri means nothing was picked, so nothing is
     * added.
     */
    private val photoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { uri: Uri? ->
        if (uri != null) {
            legacyCaptureLaunchPending = false
            viewModel.photoManager.add(uri)
        }
    }

    /**
     * Always enabled; it takes over the back press for as long as the view lifecycle it is
     * registered with in onViewCreated.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onCloseRequested()
        }
    }

    /** Asks before discarding a loaded link; otherwise closes right away. */
    private fun onCloseRequested() {
        // Only the Loaded state asks for confirmation; Idle, Loading or Failed close straight
        // away.
        if (viewModel.loadState == LoadState.Loaded) {
            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setTitle(builder.context.getString(ai.zalvilix.wire.R.string.composer_discard_title))
            builder.setMessage(builder.context.getString(ai.zalvilix.wire.R.string.composer_discard_message))
            builder.setNegativeButton(ai.zalvilix.wire.R.string.composer_cancel) { dialog, _ -> dialog.dismiss() }
            builder.setPositiveButton(ai.zalvilix.wire.R.string.composer_discard) { _, _ -> viewModel.close() }
            builder.show()
        } else {
            viewModel.close()
        }
    }

    private fun openPhotoPicker() {
        val context = requireContext()
        // Logged alongside the edit flag before launching, so the event records whether the system
        // photo picker was available on this device.
        val pickerAvailable = ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)
        val logger = eventLogger(requireAuth())
        val eventName = "$eventPrefix.photo_gallery_opened"
        logger.logEvent(
            mapOf(
                "picker_available" to pickerAvailable,
                "is_editing_post" to isEditingPost(),
            ),
            eventName,
        )
        // ImageOnly keeps videos out of the picker; the chosen image arrives in
        // photoPickerLauncher's callback.
        photoPickerLauncher.launch(
            PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly),
        )
    }

    override fun onScreenShown() {
        super.onScreenShown()
        // Safe calls because the host may have no bottom bar or overlay view; both are hidden
        // while this screen shows.
        hostBottomBar()?.visibility = View.GONE
        hostOverlayView()?.visibility = View.GONE
    }

    @Composable
    override fun Content() {
        val arguments = requireArguments()
        val prefilledPrompt = arguments.getString(ARG_PREFILLED_PROMPT)
        AppTheme {
            // Keyed on the prompt string, so it runs when Content enters composition and again
            // only if that value changes.
            LaunchedEffect(prefilledPrompt) {
                if (prefilledPrompt != null) {
                    viewModel.applyPrompt(prefilledPrompt)
                }
            }
            // Editing skips the URL stage. For example, a new post moves from UrlEntry to PostForm
            // only once fetchPreview drives loadState to Loaded.
            if (isEditingPost() || viewModel.loadState == LoadState.Loaded) {
                PostForm()
            } else {
                UrlEntry()
            }
        }
        val prefilledUrl = arguments.getString(ARG_PREFILLED_URL)
        // Prefills the URL field but does not fetch; the user still has to confirm in UrlEntry.
        LaunchedEffect(prefilledUrl) {
            prefilledUrl?.let { viewModel.updateUrl(it) }
        }
    }

    @Composable
    private fun PostForm() {
        val navigator = LocalNavigator.current
        val sheetController = LocalSheetController.current
        val mediaSheetEnabled = isExperimentEnabled(
            requireAuth().account.experiments.linkPostMediaSheet,
            requireAuth(),
        )
        // Collected once here and shared by the media sheet, the upload count and the bottom bar.
        val pendingUploads = viewModel.pendingUploads.collectAsState()

        fun showMediaSheet() {
            // Passed as a lambda so the sheet reads the current pending uploads each time instead
            // of the list at the moment it was opened.
            val uploads = { pendingUploads.value }
            val onPhotoLibrary = { openPhotoPicker() }
            // The fragment is passed as the target so camera and file results come back to this
            // screen.
            val onCamera = { navigator.openCamera(this@CreateLinkPostFragment) }
            val onFiles = { navigator.openFilePicker(this@CreateLinkPostFragment) }
            sheetController.show {
                MediaOptionsSheet(mediaSheetEnabled, uploads, onPhotoLibrary, onCamera, onFiles)
            }
        }

        Column(Modifier.fillMaxSize()) {
            // One scroll state drives both the top bar's elevation and the scrolling form, so the
            // bar lifts once the content scrolls.
            val scrollState = rememberScrollState()
            // Submitting from the top bar never skips the image check, so the no-image dialog can
            // still appear.
            Surface(elevation = rememberScrollElevation(scrollState).value) {
                ComposerTopBar(
                    title = stringResource(ai.zalvilix.wire.R.string.composer_title),
                    actionEnabled = viewModel.canSubmit.value,
                    isLoading = viewModel.isSubmitting.value,
                    onClose = { onCloseRequested() },
                    onAction = { submitPost(false) },
                )
            }
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(vertical = 16.dp),
            ) {
                val url = viewModel.url.value
                // The preview card appears only for LINK posts with a non-blank URL; when editing
                // it cannot be removed.
                if (postType == PostType.LINK && !url.isNullOrBlank()) {
                    LinkPreviewCard(
                        url = url,
                        onRemove = { viewModel.clearUrl() },
                        removable = !isEditingPost(),
                        modifier = Modifier.screenPadding(vertical = 0.dp).fillMaxWidth(),
                    )
                }
                Spacer(Modifier.height(16.dp))
                ImagesRow(
                    images = viewModel.photoManager.images,
                    onAddClick = { showMediaSheet() },
                    onImageClick = { image -> navigator.openImage(image, sheetController) },
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(14.dp))
                Column(Modifier.padding(horizontal = 16.dp)) {
                    c_2.O(
                        viewModel.title,
                        { viewModel.updateTitle(it) },
                        Modifier.padding(vertical = 2.dp).fillMaxWidth(),
                    )
                    Spacer(Modifier.height(2.dp))
                    val bodyField = viewModel.bodyField.value
                    // Remembered per view model so the same callback instance is passed on each
                    // recomposition.
                    val onBodyChange = remember(viewModel) { viewModel::updateBody }
                    c_2.B(
                        bodyField,
                        onBodyChange,
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp, bottom = 16.dp)
                            .defaultMinSize(minHeight = 40.dp),
                    )
                    // Shown while the view model has a challenge attached; the selector is
                    // read-only when editing.
                    if (viewModel.showsChallenge.value) {
                        Spacer(Modifier.height(8.dp))
                        ChallengeSelector(
                            enabled = !isEditingPost(),
                            state = viewModel.challengeState,
                            onRemove = { viewModel.removeChallenge() },
                            onExpand = { viewModel.challengeState.expand() },
                            onCollapse = { viewModel.challengeState.collapse() },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    val place: PlaceResult? = viewModel.selectedPlace
                    if (place != null) {
                        Spacer(Modifier.height(8.dp))
                        // Tapping the chip reopens the place picker with the sheet controller; the
                        // bottom bar's place action below calls it without one.
                        PlaceChip(
                            place,
                            onClick = {
                                navigator.openPlacePicker(this@CreateLinkPostFragment, sheetController)
                            },
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                }
            }
            // Derived so this read changes only when the number of pending uploads changes, not on
            // every new list with the same size.
            val uploadCount = remember { derivedStateOf { pendingUploads.value.size } }
            val canSubmit = viewModel.canSubmit.value
            val onSubmit = { submitPost(false) }
            val isSubmitting = viewModel.isSubmitting.value
            val isUploading = viewModel.isUploading.value
            val onRemovePlace = remember(viewModel) { viewModel::removePlace }
            // The bottom bar's challenge entry is turned off when editing or when the challenge
            // selector is already in the form.
            val challengeEnabled = !isEditingPost() && !viewModel.showsChallenge.value
            val challengeState = viewModel.challengeState
            val onOpenChallenge = remember(challengeState) { challengeState::open }
            // The null check passes whether no place has been chosen yet.
            d_2.B(
                canSubmit,
                uploadCount.value,
                onSubmit,
                isSubmitting,
                isUploading,
                onRemovePlace,
                challengeEnabled,
                onOpenChallenge,
                { showMediaSheet() },
                viewModel.selectedPlace == null,
                { navigator.openPlacePicker(this@CreateLinkPostFragment) },
                Modifier.fillMaxWidth().screenPadding(horizontal = 0.dp),
            )
        }
    }

    @Composable
    private fun UrlEntry() {
        // Remembered so the same requester stays attached to the URL field across recompositions.
        val focusRequester = remember { FocusRequester() }
        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Blank or null URLs keep the continue action disabled; clearing sets "" rather than
            // null, and both count as empty.
            val canContinue = remember { derivedStateOf { !viewModel.url.value.isNullOrBlank() } }
            ComposerTopBar(
                title = stringResource(ai.zalvilix.wire.R.string.composer_title),
                actionEnabled = canContinue.value,
                isLoading = viewModel.loadState == LoadState.Loading,
                onClose = { onCloseRequested() },
                onAction = { viewModel.fetchPreview() },
            )
            Spacer(Modifier.height(32.dp))
            Text(stringResource(ai.zalvilix.wire.R.string.composer_url_heading), style = LocalAppTypography.current.heading)
            Spacer(Modifier.height(16.dp))
            Text(
                stringResource(ai.zalvilix.wire.R.string.composer_url_text),
                Modifier.padding(horizontal = 32.dp),
                textAlign = TextAlign.Center,
                style = LocalAppTypography.current.body,
            )
            Spacer(Modifier.height(16.dp))
            val url = viewModel.url.value
            UrlField(
                value = url ?: "",
                onValueChange = { viewModel.updateUrl(it) },
                enabled = viewModel.loadState != LoadState.Loading,
                isLoading = viewModel.loadState == LoadState.Loading,
                clearable = !isEditingPost(),
                onSubmit = { viewModel.fetchPreview() },
                onClear = { viewModel.updateUrl("") },
                modifier = Modifier
                    .screenPadding(vertical = 0.dp)
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
            )
            // Only the Failed state shows the error line; editing the URL does not hide it until
            // loadState changes.
            if (viewModel.loadState == LoadState.Failed) {
                Spacer(Modifier.height(8.dp))
                Text(
                    stringResource(ai.zalvilix.wire.R.string.composer_url_failed),
                    Modifier
                        .screenPadding(vertical = 0.dp)
                        .padding(horizontal = 6.dp)
                        .align(Alignment.Start),
                    color = LocalAppColors.current.critical.foreground,
                    style = LocalAppTypography.current.caption,
                )
            }
            // Runs once when this stage enters composition. Effects run after the composition is
            // applied, so the focus requester is already attached to the field by then.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }
    }

    /**
     * Depends only on whether the edit id argument was given, not on whether the post was found in
     * the cache.
     */
    private fun isEditingPost(): Boolean = editPostId != null

    /**
     * Submits the post. Unless [skipImageCheck] is set, first asks for confirmation when the
     * experiment is on and no cover image is set.
     */
    private fun submitPost(skipImageCheck: Boolean) {
        // The dialog is shown only when all three hold: the check is not skipped, the experiment
        // is on, and the cover image URL is blank.
        if (!skipImageCheck &&
            isExperimentEnabled(requireAuth().account.experiments.skipPostMediaStep, requireAuth()) &&
            viewModel.coverImageUrl.value.isBlank()
        ) {
            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setTitle(ai.zalvilix.wire.R.string.composer_no_image_title)
            builder.setMessage(ai.zalvilix.wire.R.string.composer_no_image_message)
            // Dismissing brings the user back to the form to add an image; nothing is submitted.
            builder.setNeutralButton(ai.zalvilix.wire.R.string.composer_add_image) { dialog, _ -> dialog.dismiss() }
            // Calls back in with skipImageCheck set, so the same checks are not repeated and
            // submission goes ahead.
            builder.setPositiveButton(ai.zalvilix.wire.R.string.composer_post_anyway) { _, _ -> submitPost(true) }
            builder.show()
            return
        }
        // Submission runs in the view model's scope, so it outlives the fragment being destroyed
        // mid-submit.
        viewModel.viewModelScope.launch { viewModel.submit() }
    }

    /**
     * The flag is sent as the string "true" or "false", not as a Boolean.
     */
    override fun getAnalyticsParams(): Map<String, Any> = mapOf(
        "is_editing_post" to isEditingPost().toString(),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // registered again with a new view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // Collection is bound to the view lifecycle scope and stops when the view is destroyed.
        // Each event, whatever its value, pops the back stack.
        viewModel.events.receiveAsFlow()
            .onEach { parentFragmentManager.popBackStack() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Returns no permissions; photos come through the photo picker contract, which needs none.
     */
    override fun getRequiredPermissions(): List<String> = emptyList()

    /**
     * Reuses the event prefix as the tag.
     */
    override val viewTag: String get() = eventPrefix

    companion object {
        /**
         * Bundle keys read by the property delegates and Content above; readers and writers of
         * these arguments must use the same strings.
         */
        private const val ARG_POST_TYPE = "post_type"
        private const val ARG_POST_SOURCE = "post_source"
        private const val ARG_EDIT_POST_ID = "edit_post_id"
        private const val ARG_CHALLENGE_ID = "arg_challenge_id"
        private const val ARG_PREFILLED_BODY_TEXT = "prefilled_body_text"
        private const val ARG_PREFILLED_PROMPT = "prefilled_prompt"
        private const val ARG_PREFILLED_URL = "prefilled_url"
    }
}
