/*
 * Shows a bottom sheet for sending an article to users and threads. Two Compose views share one
 * snapshot map of selected recipient ids. The top view holds a search bar and a sorted recipient
 * list that toggles ids in that map. The bottom view shows either share options or a message field
 * with a send button, depending on whether anything is selected. On first creation the sheet
 * requests mentionables and stores them in the session, and the selection is saved and restored
 * across recreation. Keyboard changes and sheet slides move the bottom view through
 * updateTranslation.
 */
package ai.zalvilix.wire.sharing

import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.Publisher
import ai.zalvilix.wire.models.Thread
import ai.zalvilix.wire.models.User
import ai.zalvilix.wire.models.responses.MentionablesResponse
import analytics.ScreenLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.d
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.layout.j
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import common.PrimaryButton
import common.isKeyboardOpen
import common.observeKeyboard
import dagger.hilt.android.AndroidEntryPoint
import databinding.ShareSheetBinding
import extensions.findBottomSheetBehavior
import extensions.findSheetState
import extensions.sheetPadding
import helpers.ComposeRuntimeHelpers
import kotlinx.coroutines.launch
import modifiers.pressClickable
import network.newRequest
import search.SearchBar
import session.UserSessionProvider
import sharedata.ArticleShareParams
import sharedata.Recipient
import sharedata.ThreadRecipient
import sharedata.UserRecipient
import shareui.RecipientList
import shareui.buildShareOptions
import util.AppUtils

@AndroidEntryPoint
class ShareSheet : Hilt_ShareSheet(), ScreenLogger {

    companion object {
        /**
         * Bundle key for the selected ids. onSaveInstanceState writes it and onCreate reads it
         * back.
         */
        private const val KEY_SELECTED_IDS = "key_selected_ids"
    }

    /**
     * Looked up from the session by the id in articleParams. It stays null when the params are
     * absent or the id has no entry, which hides share options and changes when the button is
     * enabled.
     */
    private var article: Article? = null
    private var postId: String? = null
    private var _binding: ShareSheetBinding? = null
    private val binding get() = _binding

    val sheetTag = "share_sheet"

    private var articleParams: ArticleShareParams? = null
    /**
     * The ids are the keys and the values are only Unit. It is a snapshot map, so any toggle
     * recomposes both the recipient list and the bottom panel.
     */
    private val selectedIds = SnapshotStateMap<String, Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read the params passed to this sheet.
        val bundle = requireArguments()

        // When no params are read here, article stays null for the sheet's lifetime.
        articleParams = ComposeRuntimeHelpers.getParcelableCompat(bundle, "article_params", ArticleShareParams::class.java)
        if (articleParams != null) {
            // articleParams is a mutable property, so `!!` is used here even after the null check.
            article = UserSessionProvider.get(this).user.getArticles().items[articleParams!!.articleId]
            val publisher: Publisher? = UserSessionProvider.get(this).user.getPublishers().items[article?.publisherId]
        }

        // postId is assigned only when the argument is present and otherwise stays null.
        requireArguments().getString("key_post_id")?.let { postId = it }

        // Re-places the bottom view whenever keyboard visibility changes.
        observeKeyboard(requireActivity(), this) { updateTranslation() }

        // The request is sent only on a fresh creation, so rotation does not repeat it. On
        // recreation the saved selection is restored instead.
        if (savedInstanceState == null) {
            val session = UserSessionProvider.get(this)
            val builder = newRequest(session)
            builder.path("/user/mentionables")
            builder.responseClass(MentionablesResponse::class.java)
            val request = builder.build()
            request.listen(onSuccess = { response -> session.user.saveMentionables(response) })
            request.send(null)
        } else {
            // restore selected ids
            savedInstanceState.getStringArray(KEY_SELECTED_IDS)?.forEach {
                // Each saved id becomes a key again, so the same recipients show as selected.
                selectedIds[it] = Unit
            }
        }
    }

    override fun configureSheet() {
        // Comparing with `== true` treats a null signedIn as signed out.
        val isSignedIn = UserSessionProvider.get(this).user.getCurrentUser().signedIn == true

        // Signed-in users get an empty title, and signed-out users get a string resource.
        findSheetState(this)?.setTitle(
            if (isSignedIn) ""
            else getString(2131952435)
        )

        // For signed-out users the value passed in is 70% of the screen height. Multiplying before
        // dividing keeps integer precision, so 2000 px gives 2000*7/10 = 1400 rather than 7/10
        // truncating to 0.
        findBottomSheetBehavior(this)?.let { behavior ->
            if (!isSignedIn) behavior.J(AppUtils.screenHeight() * 7 / 10)
            behavior.K = true
            // Only slides matter. Each slide offset reruns updateTranslation so the bottom view
            // tracks the sheet while it is dragged.
            behavior.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {}

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        updateTranslation()
                    }
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding lives from here until onDestroyView. Outside that window it is null, which
        // is why the other callers use `?.`.
        _binding = ShareSheetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here keeps it from outliving the view.
        _binding = null
    }

    /**
     * The screen is logged under the sheet tag, with no properties and no tags.
     */
    override fun screenName() = sheetTag

    override fun screenProperties(): Map<String, Any>? = null

    override fun screenTags() = emptyList<Any>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The top view hosts the search panel and recipient list.
        binding?.contentComposeView?.apply {
            setContent {
                renderSearchState()
            }

            // Leave room for the bottom view
            val params = layoutParams as? FrameLayout.LayoutParams
            // This 136 dp matches the bottom panel's minimum height in renderContent, so the end
            // of the list is not covered by it.
            params?.bottomMargin = AppUtils.dpToPx(136).toInt()
        }
        binding?.bottomComposeView?.apply {
            setContent {
                renderContent()
            }
            // Posting waits until after layout, so the ancestor's top offset has been measured
            // when the translation is computed.
            binding?.root!!.post {
                updateTranslation()
            }
        }
    }

    @Composable
    fun renderContent() {
        Column(modifier = Modifier.background(colorResource(2131100761)).heightIn(min = 136.dp)) {
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(2131100754),
                thickness = with(LocalDensity.current) { 1.toDp() }
            )
            // Share options appear only while nothing is selected, an article was found, and the
            // params ask for options. Selecting even one recipient swaps in the message header.
            if (selectedIds.isEmpty() && article != null && articleParams?.showShareOptions == true) {
                renderShareOptions()
            } else {
                renderSelectedHeader(selectedIds, article)
            }
        }
    }

    @Composable
    fun renderSearchPanel(users: List<User>, threads: List<Thread>, onSearchUpdated: (String) -> Unit, onNewGroupClicked: () -> Unit) {
        Column(modifier = Modifier.d(1f)) {
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.sheetPadding(vertical = 0.dp).padding(bottom = 8.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each edit goes to onSearchUpdated. The icon calls onNewGroupClicked, which
                    // renderSearchState wires to clearing the search text.
                    SearchBar(onSearchUpdated, Modifier.weight(1f))
                    Spacer(modifier = Modifier.width(8.dp))
                    Image(
                        painter = painterResource(2131232141),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp).pressClickable(onClick = { onNewGroupClicked() }),
                        colorFilter = ColorFilter.tint(colorResource(2131100763))
                    )
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    renderSearchResults(users, threads)
                }
            }
        }
    }

    @Composable
    fun renderSearchResults(users: List<User>, threads: List<Thread>) {
        val listState = rememberLazyListState()
        val scope = rememberCoroutineScope()
        // The merged list is rebuilt only when users or threads change. It is sorted by name with
        // users and threads mixed, and the stable sort keeps a user ahead of a thread with an
        // equal name.
        val recipients = remember(users, threads) {
            val list = ArrayList<Recipient>()
            for (user in users) {
                list.add(UserRecipient(user))
            }
            for (thread in threads) {
                list.add(ThreadRecipient(thread))
            }
            list.sortedWith(compareBy<Recipient> { it.name })
        }
        // This runs once, on first composition, and scrolls to the first selected recipient. For
        // example, a restored selection at index 5 scrolls there. Index 0 is already visible, and
        // -1 means nothing is selected, so neither scrolls.
        LaunchedEffect(Unit) {
            val index = recipients.indexOfFirst { selectedIds.containsKey(it.id) }
            if (index > 0) {
                scope.launch { listState.scrollToItem(index) }
            }
        }
        // The toggle relies on remove returning null for an absent key. An unselected id is
        // therefore added, and a selected one is removed.
        RecipientList(
            recipients,
            selectedIds.keys,
            { id: String ->
                if (selectedIds.remove(id) == null) selectedIds[id] = Unit
            },
            listState
        )
    }

    @Composable
    fun renderSearchState() {
        // The search text uses plain remember, so it is not kept across recreation.
        val searchText = remember { mutableStateOf("") }
        // The searches below depend on the trimmed value, not the raw text. Typing "ab " after
        // "ab" yields the same query, so users and threads are not recomputed.
        val trimmedQuery = remember { derivedStateOf { searchText.value.trim() } }
        val users = remember {
            derivedStateOf { UserSessionProvider.get(this).user.searchUsers(trimmedQuery.value) }
        }
        val threads = remember {
            derivedStateOf { UserSessionProvider.get(this).user.searchThreads(trimmedQuery.value) }
        }
        renderSearchPanel(
            users.value,
            threads.value,
            { searchText.value = it },
            { searchText.value = "" }
        )
    }

    @Composable
    fun renderSelectedHeader(
        selectedIds: SnapshotStateMap<String, Unit>,
        article: Article? = null,
    ) {
        // The message text survives recreation through TextFieldValue.Saver.
        val query = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
        // With nothing selected the hint is a plain string resource. Otherwise the count is both
        // the plural selector and the format argument, so 3 selections pick the form for 3 and
        // insert 3.
        val hintText = if (selectedIds.isEmpty()) stringResource(2131952160) else resources.getQuantityString(2131820565, selectedIds.size, selectedIds.size)

        Row(modifier = Modifier.sheetPadding()) {
            Column(modifier = Modifier.consumeWindowInsets(PaddingValues(top = 24.dp, bottom = 16.dp))) {
                Spacer(modifier = Modifier.height(16.dp))
                BasicTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = colorResource(2131100763)),
                    cursorBrush = SolidColor(colorResource(2131100671)),
                    decorationBox = { innerTextField ->
                        Box(modifier = Modifier.align(Alignment.Start)) {
                            innerTextField()
                        }
                    }
                )
                Spacer(modifier = Modifier.i(16.dp))
                // The button is enabled only with at least one recipient plus either a non-blank
                // message or an article. Without an article, a message of only spaces leaves it
                // disabled. Clicking only dismisses the sheet.
                PrimaryButton(
                    hintText,
                    { dismiss() },
                    Modifier.fillMaxWidth().j(48.dp),
                    selectedIds.isNotEmpty() && (query.value.text.isNotBlank() || article != null)
                )
            }
        }
    }

    @Composable
    fun renderShareOptions() {
        // A local copy lets the mutable property smart-cast to non-null below.
        val article = article
        if (article != null) {
            // article is set in onCreate only when articleParams was non-null, so the `!!` calls
            // rely on that pairing.
            val options = buildShareOptions(
                this,
                article,
                articleParams!!.shareSource,
                articleParams!!.shareContext,
                articleParams!!.shareExtras,
                true,
                null
            )
            Column {
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()).fillMaxWidth()
                ) {
                    for (option in options) {
                        // The label is resolved once, then both displayed and passed to the
                        // option's click handler.
                        val label = getString(option.title)
                        // Options that are not enabled are drawn at half opacity.
                        Column(
                            modifier = Modifier
                                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
                                .alpha(if (option.enabled) 1f else 0.5f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .clip(CircleShape)
                                    .background(colorResource(2131099786))
                                    .clickable { option.onClick(label) },
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painter = painterResource(option.icon),
                                    contentDescription = null,
                                    modifier = Modifier.size(28.dp),
                                    colorFilter = ColorFilter.tint(colorResource(2131100671))
                                )
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = label,
                                modifier = Modifier.width(60.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.v,
                                textAlign = TextAlign.Center,
                                style = TextStyle(color = colorResource(2131100763))
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * This returns early when the fragment is detached from an activity, since keyboard state
     * cannot be checked without one.
     */
    fun updateTranslation() {
        val activity = activity ?: return

        // While the keyboard is closed, shift the bottom view up by the sheet container's top offset.
        val translation = if (isKeyboardOpen(activity)) {
            0f
        } else {
            -((view?.parent?.parent?.parent as? View)?.top?.toFloat() ?: 0f)
        }

        binding?.bottomComposeView?.translationY = translation
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the selected ids are written here, so the message text relies on its own saver and
        // the search text is lost.
        outState.putStringArray(KEY_SELECTED_IDS, selectedIds.keys.toTypedArray())
    }
}
