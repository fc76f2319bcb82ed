/*
 * Shows who reacted to a cached message: one tab and one pager page per reaction, each page
 * listing the users who left that reaction. onCreate reads the subject from the arguments, takes
 * the message's reactions from the session cache, adds one empty placeholder per reaction and
 * loads the starting page. After that, ReactionPager loads a page the first time it becomes
 * current. Each load stores the returned users in the session's user store and puts their ids in
 * that page's placeholder, which UserName then reads to draw avatar and name rows.
 */
package ai.zalvilix.wire.social

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.Reaction
import ai.zalvilix.wire.models.responses.UserListResponse
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.BundleCompat
import app.AppUtils
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import components.AvatarSize
import components.TabRowStyle
import components.UserAvatar
import components.WireTabRow
import kotlinx.coroutines.launch
import navigation.NavControllerProvider
import api.ApiRequest
import api.HttpMethod
import api.apiRequest
import profile.displayName
import reacters.ReacterPlaceholder
import reacters.SubjectType
import session.LocalUserSession
import session.userSession
import sheet.BottomSheetHelpers

@OptIn(ExperimentalPagerApi::class)
class ReactersListFragment : WireComposeFragment() {
    companion object {
        /**
         * Page shown when the "reaction" argument is absent or matches no reaction key.
         */
        const val initialPage = 0
    }

    /* ---------- state ---------- */

    lateinit var subjectId: String
    lateinit var subjectType: SubjectType
    /**
     * Indices here line up with pager pages, tab positions and reacterPlaceholders entries.
     */
    lateinit var reactionsList: List<Reaction>                     // tabs & keys
    /**
     * Built in onCreate once the start page is known, and keyed on by the LaunchedEffect in
     * ReactionPager.
     */
    lateinit var pagerState: PagerState                    // selected position

    /** index → cached ui state */
    val reacterPlaceholders = SnapshotStateList<ReacterPlaceholder>()
    /* ---------- lifecycle ---------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // read arguments
        subjectId = requireArguments()
            .getString("source")
            ?: throw IllegalStateException("subject id must be provided")
        // Both arguments are required, so a missing one throws here before any state is set.
        subjectType = BundleCompat.getParcelable(requireArguments(), "subject_type", SubjectType::class.java)
            ?: throw IllegalStateException("subject type must be provided")

        reactionsList = when (subjectType) {
            // If the message is not in the session cache, the fragment navigates up and returns
            // before the placeholders, pager state or any request are set up.
            SubjectType.MESSAGE -> userSession(this).store.messages.cache[subjectId]?.reactions ?: run {
                NavControllerProvider.navigateUp(AppUtils.getNavController(this))
                return
            }
        }


        // Adds one placeholder with no reacters per reaction, so a page shows an empty list until
        // its request succeeds.
        reactionsList.forEach { _ ->
            reacterPlaceholders.add(
                ReacterPlaceholder(null, emptyList(), false)
            )
        }

        val selectedReaction = arguments?.getString("reaction")
        // With reaction keys ["a", "b", "c"], a reaction argument of "b" gives page 1, while "x"
        // or no argument gives -1 and falls back to initialPage.
        val startPage = reactionsList.indexOfFirst { it.key == selectedReaction }.takeIf { it != -1 } ?: initialPage

        pagerState = PagerState(currentPage = startPage)
        // Starts the first load here, and marks the page so the page watcher does not request it
        // again.
        selectReaction(startPage)

    }
    @Composable
    override fun Content(){
        Surface(
            modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
            color = Color.Transparent
        ){
            ReactionPager()
        }
    }

    @Composable
    fun UserName(userId: String, onClick: ((String) -> Unit)? = null) {
        val current = LocalUserSession.current
        // Reads the session's user cache, which fetchReacters fills, so the name stays empty until
        // that user has been saved.
        val user = current.store.users.cache[userId]

        var modifier: Modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
        // Rows only become clickable when a callback is passed, and the pager calls this without
        // one.
        if (onClick != null) {
            modifier = modifier.clickable { onClick(userId) }
        }

        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UserAvatar(userId, AvatarSize.Medium, Modifier.size(36.dp), showBadge = false)
            Spacer(Modifier.width(16.dp))
            Text(
                text = user?.displayName() ?: "",
                color = colorResource(2131100763),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }

    /**
     * Sends a fixed state to the enclosing bottom sheet, if there is one, instead of the default
     * back handling.
     */
    override fun onBackPressed() {
        BottomSheetHelpers.getBottomSheet(this)?.setState(8)
    }

    /* ---------- UI ---------- */

    @Composable fun ReactionPager() {
        /*───── launch / reload whenever the page changes ─────*/
        LaunchedEffect(pagerState) {
            // Emits the current page on start and on every page change, and loads only pages not
            // yet marked in selectedReactions, so each reaction is requested at most once.
            snapshotFlow { pagerState.currentPage }.collect { page ->
                if (selectedReactions[page] != true) {
                    selectReaction(page)
                }
            }
        }

        Column{
            WireTabRow(
                pagerState.currentPage,
                Modifier,
                Color.Transparent,
                colorResource(2131100763),
                TabRowStyle.Default,
                0,
                divider = {}
            ) {
                // Tab clicks run the animated scroll in this scope, and the page watcher above
                // then triggers the load.
                val scope = rememberCoroutineScope()
                reactionsList.forEachIndexed { index, reaction ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                        text = { Text(reaction.key) }
                    )
                }
            }

            HorizontalPager(
                count = reactionsList.size,
                state = pagerState, ) { page ->
                LazyColumn {
                    // Reads the snapshot list, so a page recomposes when selectReaction replaces
                    // its placeholder.
                    items(reacterPlaceholders[page].reacterList.orEmpty()) { userId ->
                        UserName(userId)
                    }
                }
            }

        }

    }

    /* ---------- helpers ---------- */

    fun fetchReacters(reaction: String?, cursor: String?): ApiRequest<*> = when(subjectType) {
        SubjectType.MESSAGE -> {
            val path = "/threads/messages/$subjectId/reacters"

            val builder = apiRequest(userSession(this))
            builder.method(HttpMethod.POST)
            builder.path(path)
            // Passes a cursor of null for the first page, as selectReaction does.
            builder.param("cursor", cursor)
            builder.param("reaction", reaction)
            builder.responseClass(UserListResponse::class.java)
            val req = builder.build()
            // Every request built here saves its returned users into the session store, and
            // callers add their own subscribers to the returned request.
            req.subscribe(onSuccess = { response: UserListResponse ->
                userSession(this).store.users.save(response.users)
            })
            req
        }
    }

    fun selectReaction(index: Int) {
        // Marked before the request runs, so the mark stays set even if the request fails.
        selectedReactions[ index ] = true
        val request = fetchReacters(reactionsList[ index ].key, null)
        // Replaces the placeholder with a copy, so the snapshot list registers a change and the
        // matching page recomposes.
        request.subscribe(onSuccess = { response: UserListResponse ->
            reacterPlaceholders[ index ] = reacterPlaceholders[ index ].copy(
                reacterList = response.users.map { it.id }
            )
        })
        // The request is sent here, after both success subscribers have been attached.
        request.execute(this)
    }

    /**
     * Page index mapped to true once its load has started, and read by the page watcher in
     * ReactionPager.
     */
    val selectedReactions = SnapshotStateMap<Int, Boolean>()

}
