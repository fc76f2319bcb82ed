/*
 * Shows a scrollable emoji picker within a bottom sheet and applies the tapped emoji either as a
 * reaction to a message or as a thread's avatar emoji. onCreate reads the fragment arguments to
 * fix the action type and target id. It also starts loading the emoji sections and the most-used
 * counts into the session models when they are empty. The Compose tree built in onCreateView reads
 * a few snapshot states, and the search query and search field focus decide which rows are listed
 * and whether Cancel shows. Every emoji tap goes through selectEmoji, which sends the request,
 * bumps the emoji's use count, saves the counts and navigates back.
 */
package ai.zalvilix.wire.social

import ai.zalvilix.wire.common.api.EmptyResponse
import ai.zalvilix.wire.common.fragment.WireFragment
import ai.zalvilix.wire.emoji.EmojiDefinition
import ai.zalvilix.wire.models.responses.ThreadAvatarEmojiRequest
import android.content.res.Resources
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import api.HttpMethod
import api.apiRequest
import com.bumptech.glide.c_2
import com.squareup.moshi.Types
import modifiers.bounceClickable
import nav.navController
import navigation.navigateBack
import session.userSession
import sheet.bottomSheet
import sheet.screenPadding
import storage.Storage
import theme.LocalAppColors
import util.TextMetrics
import util.addActivityListener
import util.reactToMessage

/**
 * Picks which request selectEmoji sends; it is set in onCreate from whichever argument was
 * present.
 */
private enum class EmojiActionType {
    MESSAGE,
    THREAD,
}

class EmojiPickerFragment : WireFragment() {
    /**
     * Set in onCreate; only the id matching actionType is initialized, so reading the other one
     * would throw.
     */
    private lateinit var actionType: EmojiActionType
    private lateinit var messageId: String
    private lateinit var threadId: String

    // Emoji sections as (section title, emojis) pairs
    private val sectionEmojis = derivedStateOf {
        // Turning the section map into pairs gives the LazyColumn an ordered list to iterate, in
        // the map's own iteration order.
        userSession(this).models.emojisBySection.toList()
    }

    /**
     * Text typed in the search field; an empty string shows the sectioned view, anything else
     * shows the filtered rows.
     */
    private val searchQueryState = mutableStateOf("")

    /**
     * Latest focus state reported by the search field; null until the field first reports focus.
     */
    private val searchFocus = mutableStateOf<FocusState?>(null)

    /**
     * False while no focus has been reported, so Cancel stays hidden at start.
     */
    private val searchActive = derivedStateOf {
        searchFocus.value?.isFocused == true
    }

    /**
     * All emojis of every section in one list, kept when the name contains the query ignoring
     * case; reading the query here makes this recompute as the user types.
     */
    private val emojiRows = derivedStateOf {
        sectionEmojis.value
            .flatMap {
                it.second
            }
            .filter { it.name.contains(getSearchQuery(), ignoreCase = true) }
    }

    /**
     * Emoji texts ordered from most to least used; for counts {a=3, b=5} the result is [b, a].
     */
    private val mostUsedEmojis = derivedStateOf {
        userSession(this).models.emojiMostUsed.entries.sortedByDescending {
            it.value
        }.map {
            it.key
        }
    }

    /**
     * Sets the state of the enclosing bottom sheet when insets are adjusted; nothing happens if
     * there is no bottom sheet.
     */
    override fun adjustWindowInsets() {
        bottomSheet(this)?.setState(8)
    }

    fun isSearchActive(): Boolean = searchActive.value

    fun getSearchQuery(): String = searchQueryState.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read in this order, so a threadId overrides a messageId when both are set.
        arguments?.getString("messageId")?.let {
            actionType = EmojiActionType.MESSAGE
            messageId = it
        }
        arguments?.getString("threadId")?.let {
            actionType = EmojiActionType.THREAD
            threadId = it
        }
        // Fails fast if neither argument was supplied, since selectEmoji needs actionType.
        check(::actionType.isInitialized) { "One of postId or messageId is required" }

        // Section loading runs on the storage executor so onCreate does not wait for it.
        if (userSession(this).models.emojisBySection.isEmpty()) {
            Storage.executor.execute {
                userSession(this).models.loadEmojisBySection(requireContext())
            }
        }
        // Saved counts are fetched only when none are in memory, so counts already bumped this
        // session are not replaced; the map read from settings is merged into the session map.
        if (userSession(this).models.emojiMostUsed.isEmpty()) {
            userSession(this).settings().getAsync(
                "emoji_most_used",
                TYPE_MOST_USED_EMOJI,
                onSuccess = { mostUsed: Map<String, Int> ->
                    userSession(this).models.emojiMostUsed.putAll(mostUsed)
                },
            )
        }

        val activity = requireActivity()

        addActivityListener(activity, this) {
        }
    }

    @Suppress("detekt.LongMethod")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The whole UI is a ComposeView whose content recomposes from the state fields above.
        return ComposeView(requireContext()).apply {
            setContent {
                drawEmojiPicker()
            }
        }
    }

    @Composable
    fun drawEmojiRow(emojis: List<EmojiDefinition>, rowSize: Int) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val view = LocalView.current
            for (emoji in emojis) {
                Text(
                    emoji.text,
                    Modifier.bounceClickable(onClick = {
                        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                        selectEmoji(emoji.text)
                    }),
                    fontSize = 28.sp,
                )
            }

            // Invisible placeholders keep a short row aligned with full rows
            for (i in 0..(rowSize - emojis.size - 1)) {
                // Each placeholder is a transparent emoji of the same font size, so it takes up an
                // emoji's width. For rowSize 7 and a last row of 3 emojis, the loop runs 0..3 and
                // adds 4 placeholders; a full row gives 0..-1 and adds none.
                Text(
                    "\u2764\ufe0f",
                    modifier = Modifier.alpha(0f),
                    fontSize = 28.sp,
                )
            }
        }
    }

    @Composable
    fun drawEmojiPicker() {
        // Width set aside for each emoji, used to decide how many fit across.
        val itemSize = 52.dp

        // Emojis per row are the full display width in pixels divided by the item width in pixels,
        // truncated. A 1080 px screen at density 2.75 gives 52 dp = 143 px and 1080 / 143 ≈ 7.55,
        // so 7 per row. This uses the whole display width, not the fragment's own width.
        val calcWidth = (Resources.getSystem().displayMetrics.widthPixels / with(LocalDensity.current) { itemSize.toPx() }).toInt()

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            item {
                drawSearchBar()
            }
            // With no query the picker shows the most-used row and every section with its header;
            // with a query it shows only the flat filtered grid, without headers.
            if (getSearchQuery().isEmpty()) {
                item {
                    drawEmojiList()
                }
                for ((title, emojis) in sectionEmojis.value) {
                    item {
                        drawSectionHeader(title)
                    }
                    // Each section is chunked separately so a row never mixes emojis from two
                    // sections.
                    items(emojis.chunked(calcWidth)) { row ->
                        drawEmojiRow(row, calcWidth)
                    }
                }
            } else {
                // Filtered results are chunked across section boundaries into one grid.
                items(emojiRows.value.chunked(calcWidth)) { row ->
                    drawEmojiRow(row, calcWidth)
                }
            }
        }
    }

    @Composable
    fun drawEmojiList() {
        // Shows every most-used emoji in a single row of 48 dp circles; the row's length is not
        // capped here.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (emoji in mostUsedEmojis.value) {
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .background(colorResource(2131100772), CircleShape)
                        .clip(CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    val view = LocalView.current
                    Text(
                        emoji,
                        Modifier.bounceClickable(onClick = {
                            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                            selectEmoji(emoji)
                        }),
                        fontSize = 28.sp,
                    )
                }
            }
        }
    }

    @Composable
    fun drawSearchBar() {
        val focusManager = LocalFocusManager.current
        Row(
            modifier = screenPadding(Modifier.fillMaxWidth(), 0.0f, 0, 1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BasicTextField(
                value = getSearchQuery(),
                onValueChange = { searchQueryState.value = it },
                modifier = Modifier
                    .onFocusChanged { searchFocus.value = it }
                    .weight(1f),
                textStyle = TextStyle(color = colorResource(2131100763)),
                keyboardOptions = KeyboardOptions.Default,
                maxLines = 1,
                cursorBrush = SolidColor(colorResource(2131100671)),
                decorationBox = { innerTextField ->
                    Box {
                        // The placeholder text is drawn under the field only while the query is
                        // empty.
                        if (getSearchQuery().isEmpty()) {
                            Text("Search")
                        }
                        innerTextField()
                    }
                },
            )
            AnimatedVisibility(visible = isSearchActive()) {
                // Clearing focus hides Cancel through searchFocus but leaves the typed query in
                // place.
                TextButton(onClick = { focusManager.clearFocus() }) {
                    Text("Cancel")
                }
            }
        }
    }

    /**
     * Draws a section title followed by a vertical gap of padding dp, 18 dp by default.
     */
    @Composable
    fun drawSectionHeader(title: String, padding: Float = 18f) {
        Text(
            title,
            color = LocalAppColors.current.secondaryText,
            fontWeight = FontWeight.SemiBold,
            lineHeight = TextMetrics.headerLineHeight,
        )
        Spacer(Modifier.height(padding.dp))
    }

    /**
     * Applies the chosen emoji according to actionType, then records its use and closes the
     * picker; slug is the emoji text itself.
     */
    private fun selectEmoji(slug: String) {
        when (actionType) {
            // The reaction call is queued with no callback.
            EmojiActionType.MESSAGE -> reactToMessage(userSession(this), messageId, slug).enqueue(null)
            EmojiActionType.THREAD -> {
                val session = userSession(this)
                val request = ThreadAvatarEmojiRequest(slug)
                val models = session.models
                // The cached thread is read before the update so its avatar fields can be
                // restored; if the thread is not cached, all four saved values are null.
                val thread = models.threads.items[threadId]
                val previousAvatarEmoji = thread?.avatarEmoji
                val previousAvatarUrl = thread?.avatarUrl
                val previousAvatarColor = thread?.avatarColor
                val previousAvatarInitials = thread?.avatarInitials
                // Updates the cached thread right away; the returned handle restores the previous avatar
                val rollback = models.threads.optimisticUpdate(
                    threadId,
                    { it.copy(avatarEmoji = slug) },
                    {
                        it.copy(
                            avatarEmoji = previousAvatarEmoji,
                            avatarUrl = previousAvatarUrl,
                            avatarColor = previousAvatarColor,
                            avatarInitials = previousAvatarInitials,
                        )
                    },
                )
                // The POST carries the emoji to the thread's avatar_emoji path and expects an
                // empty response body.
                val builder = apiRequest(session)
                builder.method(HttpMethod.POST)
                builder.responseClass(EmptyResponse::class.java)
                builder.path("/threads/$threadId/avatar_emoji")
                builder.body(request)
                val call = builder.build()
                // The call and the rollback handle are passed together before the call is queued.
                c_2.V0(call, rollback)
                call.enqueue(null)
            }
        }

        // The use count is bumped for both action types, after the request is queued; an emoji
        // never used before goes from absent to 1.
        val emojiMostUsed = userSession(this).models.emojiMostUsed
        emojiMostUsed[slug] = (userSession(this).models.emojiMostUsed[slug] ?: 0) + 1

        // The whole count map is saved under the same key that onCreate reads, with the same Moshi
        // type.
        userSession(this).settings().putAsync(
            "emoji_most_used",
            userSession(this).models.emojiMostUsed,
            TYPE_MOST_USED_EMOJI,
        )

        // Leaves the picker right after the selection, so one tap picks one emoji.
        navigateBack(navController(this), null, 3)
    }

    companion object {
        /**
         * Moshi type for a map from emoji text to boxed Int count, used both to read and to write
         * the saved counts.
         */
        val TYPE_MOST_USED_EMOJI = Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            Int::class.javaObjectType,
        )
    }
}
