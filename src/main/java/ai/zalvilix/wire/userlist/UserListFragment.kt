/*
 * Shows a paged list of users (followers, following, mutual friends or blocked users) chosen by a
 * "source" argument. onCreate reads the source and sends the first page request before the view
 * exists. onViewCreated then sizes the bottom sheet and sets titles from that source. buildRequest
 * attaches a success listener that stores the next cursor and appends users to the observable
 * list. The Compose list redraws from that list and asks for more pages through the stored cursor.
 */
package ai.zalvilix.wire.userlist

import D.ActivityTask
import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.FullUser
import ai.zalvilix.wire.models.responses.UserListResponse
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Locale
import api.ApiRequest
import api.HttpMethod
import api.apiRequest
import app.AppUtils
import q1.UserListSource
import s4.TaskRunners
import session.UserSessionProvider
import sheet.BottomSheetHelpers
import toolbar.findToolbar
import ui.LoadMoreHandler
import util.TextMetrics

class UserListFragment : WireComposeFragment() {

    /**
     * Set only in onCreate; every other member reads it, so it must be assigned before them.
     */
    lateinit var source: UserListSource
    /**
     * Null before the first response and after a response without a further page; while null, no
     * more pages are requested.
     */
    var nextCursor: String? = null
    /**
     * Snapshot list, so appending a page recomposes the LazyColumn.
     */
    val items = mutableStateListOf<FullUser>()

    val isRefreshing = mutableStateOf(false)

    /**
     * Distinguishes "not loaded yet" from "loaded and empty" for the empty-state message.
     */
    val hasLoaded = mutableStateOf(false)

    override fun onViewCreated() {
        val behavior = BottomSheetHelpers.findBottomSheetBehavior(this)
        if (behavior != null) {
            // Mutuals opens as a fixed full-height sheet that cannot be dragged or collapsed.
            if (source == UserListSource.Mutuals) {
                behavior.isDraggable = false
                behavior.skipCollapsed = true
                behavior.peekHeight = AppUtils.screenHeight()
            } else {
                // Other sources peek at half the screen, e.g. 1000 px on a 2000 px tall screen.
                behavior.peekHeight = AppUtils.screenHeight() / 2
                behavior.isDraggable = true
            }
        }

        val title = when (source) {
            is UserListSource.Followers -> getString(R.string.followers)
            is UserListSource.Following -> getString(R.string.following)
            is UserListSource.Mutuals -> getString(R.string.friends)
            is UserListSource.BlockedUsers -> getString(R.string.blocked)
        }

        BottomSheetHelpers.findBottomSheetHelper(this)?.apply {
            setState(0)
            setTitle(title)
            if (source == UserListSource.Mutuals) {
                setActionTitle(getString(R.string.find_friends))
                actionLister = {
                    navigate(FriendSuggestionsFragment::class.java)
                }
            }
        }

        findToolbar()?.title = title
    }

    @Composable
    override fun Content() {
        Surface(
            modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
            color = Color.Transparent,
        ) {
            renderList()
        }
    }

    @Composable
    fun renderList() {
        val currentUserId = UserSessionProvider.get(this).currentUser.id
        val listState = rememberLazyListState()
        // The empty message appears only for Mutuals, and only after a response came back with no
        // users; other sources show an empty list.
        if (hasLoaded.value && items.isEmpty() && source is UserListSource.Mutuals) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 48.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(id = R.string.no_friends),
                    color = colorResource(id = R.color.textColorPrimary),
                    textAlign = TextAlign.Center,
                    lineHeight = TextMetrics.bodyLineHeight,
                )
            }
        } else {
            // Fetches the next page when the list nears its end
            LoadMoreHandler(listState, 6) {
                // Does nothing until a response has supplied a cursor. Each later page is appended
                // through the listener registered in buildRequest.
                nextCursor?.let { buildRequest(it).send(this@UserListFragment) }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = listState,
            ) {
                // Qualified so it names the fragment's user list rather than the scope's items
                // function.
                items(this@UserListFragment.items) { user ->
                    UserListRow(user = user, currentUserId = currentUserId)
                }
            }
        }
    }

    fun buildRequest(cursor: String?): ApiRequest<UserListResponse> {
        // Only the Followers and Following formats are used below; the other two paths are
        // repeated as literals.
        val urlFormat = when (source) {
            is UserListSource.Followers -> "/user/user_list/followers/%s"
            is UserListSource.Following -> "/user/user_list/following/%s"
            is UserListSource.Mutuals -> "/contacts/user_list"
            is UserListSource.BlockedUsers -> "/user/blocked"
        }
        // Locale.ENGLISH keeps the formatted path locale-independent, e.g. Followers with userId
        // "42" gives "/user/user_list/followers/42".
        val path = when (source) {
            is UserListSource.Followers -> String.format(Locale.ENGLISH, urlFormat, (source as UserListSource.Followers).userId)
            is UserListSource.Following -> String.format(Locale.ENGLISH, urlFormat, (source as UserListSource.Following).userId)
            is UserListSource.Mutuals -> "/contacts/user_list"
            is UserListSource.BlockedUsers -> "/user/blocked"
        }

        val builder = apiRequest(UserSessionProvider.get(this))
        builder.method(HttpMethod.POST)
        builder.path(path)
        // A null cursor requests the first page.
        builder.param("cursor", cursor)
        val request = builder.responseClass(UserListResponse::class.java).build()
        // Every request built here carries this listener, so the first page and later pages share
        // one path for storing the cursor and appending users.
        request.listen(onSuccess = { response ->
            nextCursor = response.nextCursor
            items.addAll(response.items)
            hasLoaded.value = true
        })
        return request
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        if (arguments != null) {
            // The source must arrive as a parcelable under "source"; a missing bundle or value
            // falls through to the exception below.
            val source = BundleCompat.getParcelable(arguments, "source", UserListSource::class.java)
            if (source != null) {
                this.source = source
                if (source == UserListSource.Mutuals) {
                    // The Mutuals first page is sent from a task bound to the activity instead of
                    // directly.
                    val runner = TaskRunners.getInstance(this)
                    val activity = requireActivity()
                    runner.submit(ActivityTask(activity) {
                        buildRequest(null).send(this@UserListFragment)
                    })
                } else {
                    // Other sources send at once, with an extra listener that clears the
                    // refreshing flag on success.
                    val request = buildRequest(null)
                    request.listen(onSuccess = {
                        isRefreshing.value = false
                    })
                    request.send(this)
                }
                return
            }
        }
        // Reached only when the arguments or the source are missing, since a valid source returns
        // above.
        throw IllegalStateException("Source must be provided")
    }
}
