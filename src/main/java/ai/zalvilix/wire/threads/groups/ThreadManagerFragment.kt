/*
 * Renders a Compose screen for managing one group thread: its avatar, an editable name, a
 * notification filter choice, the member count and the member list. Content finds the thread in
 * the session's thread store using the id from ThreadArgs, then lays out the sections in one
 * LazyColumn. Taking or picking a photo calls uploadAvatar. It posts the file as multipart form
 * data, writes the returned thread into the store, and flips the uploadingState flag that
 * AvatarSection reads to show a spinner. setupToolbar sets up the fragment's toolbar apart from
 * the Compose content.
 */
package ai.zalvilix.wire.threads.groups

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.FollowSourceMapping
import ai.zalvilix.wire.models.Thread
import ai.zalvilix.wire.models.User
import ai.zalvilix.wire.models.responses.ThreadResponse
import analytics.ScreenLogger
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import api.ApiRequest
import api.HttpMethod
import com.bumptech.glide.ThreadAvatar
import enums.NotificationFilter
import enums.ParticipantTypeId
import follow.FollowButton
import java.io.File
import media.rememberCameraLauncher
import media.rememberGalleryLauncher
import modifiers.screenPadding
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import session.getUserSession
import theme.LocalAppTheme
import threadmanager.ThreadArgs
import toolbar.findToolbar
import ui.AppText
import ui.AvatarSize
import ui.LoadingSpinner
import ui.UserAvatar
import users.displayName
import views.findRootView

/**
 * A Compose-based fragment that also implements ScreenLogger, which is why it overrides
 * getExtraParams and viewTag.
 */
class ThreadManagerFragment : WireComposeFragment(), ScreenLogger {

    /**
     * Constant tag returned through viewTag.
     */
    private val threadViewTag: String = "thread_manager_view"

    /**
     * The arguments are built from this fragment on first access to value and cached after that.
     * LazyThreadSafetyMode.NONE adds no locking, so that first access must not race between
     * threads.
     */
    private val threadArgsLazy = lazy(LazyThreadSafetyMode.NONE) {
        ThreadArgs(this)
    }

    /**
     * The same file name is passed to both the gallery and the camera launcher, so both write to
     * the same avatar file name.
     */
    private val avatarFileName: String = "group_thread_avatar.jpg"

    /**
     * super.setupToolbar runs first, so the title and menu item below are applied on top of
     * whatever the base class sets up.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findToolbar()?.let {
            it.setTitle(R.string.action_manage_group)
            // Adds a single item with group, id and order all set to 0, labelled with the delete
            // string.
            it.menu.add(
                0,
                0,
                0,
                R.string.action_delete,
            )
            // Returning true marks every menu click as handled.
            it.setOnMenuItemClickListener {
                true
            }
        }
        // Hides the fragment's root view when one is found. If findRootView returns null, nothing
        // changes.
        findRootView()?.visibility = View.GONE
    }

    @Composable
    override fun Content() {
        val threads = getUserSession().dataStore.threads
        // If the store has no thread with this id, Content returns before emitting anything, so
        // the screen stays empty.
        val thread = threads.byId[threadArgsLazy.value.threadId] ?: return

        LazyColumn(
            modifier = Modifier.screenPadding(),
        ) {
            item { AvatarSection(thread) }
            item { ThreadNameSection(thread) }
            item { ThreadActionsSection(thread) }
            item { MembersCountHeader(thread) }
            // Adds one row per member after the four fixed items. For example, a thread with 3
            // members yields 7 list items.
            items(thread.members) { user ->
                UserRow(user)
            }
        }
    }

    override fun getExtraParams(): Map<String, Any>? = null

    @Composable
    private fun AvatarSection(thread: Thread) {
        Column(
            modifier = Modifier.fillMaxWidth().screenPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Local flag for the photo source menu. It resets to false when the menu is dismissed
            // and before either launcher starts.
            var showMenu by remember { mutableStateOf(false) }

            // The gallery launcher gets the upload callback as its second argument, and its third
            // is empty. The camera launcher below gets them the other way round.
            val galleryLauncher = rememberGalleryLauncher(
                avatarFileName,
                { file -> uploadAvatar(file) },
                { },
            )
            val cameraLauncher = rememberCameraLauncher(
                avatarFileName,
                { },
                { file -> uploadAvatar(file) },
            )

            Box(
                modifier = Modifier.size(96.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Reads the fragment-level uploadingState, so this box recomposes when an upload
                // starts or ends.
                if (uploadingState) {
                    LoadingSpinner(Modifier.size(96.dp), 36.dp)
                } else {
                    // Thread avatar composable
                    ThreadAvatar(thread, AvatarSize.Large, 96.dp)
                }
            }

            Box {
                TextButton(
                    onClick = { showMenu = true },
                ) {
                    Text(stringResource(R.string.action_change_photo))
                }

                // The menu background follows the app theme: a dark theme picks
                // menu_background_dark, otherwise menu_background_light.
                DropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false },
                    modifier = Modifier.background(
                        colorResource(
                            if (LocalAppTheme.current.isDark) {
                                R.color.menu_background_dark
                            } else {
                                R.color.menu_background_light
                            }
                        )
                    ),
                ) {
                    DropdownMenuItem(
                        onClick = {
                            showMenu = false
                            cameraLauncher.launch()
                        },
                    ) {
                        Text(stringResource(R.string.action_take_photo))
                    }
                    DropdownMenuItem(
                        onClick = {
                            showMenu = false
                            galleryLauncher.launch()
                        },
                    ) {
                        Text(stringResource(R.string.action_choose_photo))
                    }
                }
            }
        }
    }

    /**
     * Compose state held by the fragment rather than remembered in a composable. It is set to true
     * at the start of uploadAvatar and set back to false by that request's finish or error
     * callback.
     */
    private var uploadingState by mutableStateOf(false)

    @Composable
    private fun ThreadNameSection(thread: Thread) {
        Row(
            modifier = Modifier.screenPadding(horizontal = 0.dp),
        ) {
            Text(
                stringResource(R.string.group_name),
                color = colorResource(R.color.zalvilix_grey),
                fontSize = AppText.fontSize,
                fontWeight = FontWeight.Medium,
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Seeded from thread.name only on first composition. remember has no key, so a later
            // change to thread.name does not replace text the user has already edited here.
            var name by remember { mutableStateOf(thread.name) }

            val keyboardController = LocalSoftwareKeyboardController.current
            val focusManager = LocalFocusManager.current

            // Typing only updates the local name state. The Done action hides the soft keyboard
            // and clears focus.
            BasicTextField(
                value = name,
                onValueChange = { newValue ->
                    name = newValue
                },
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(
                    color = colorResource(R.color.zalvilix_grey),
                    fontSize = AppText.fontSize,
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                ),
                singleLine = true,
                cursorBrush = SolidColor(colorResource(R.color.zalvilix_cursor)),
            )

            LaunchedEffect(Unit) {
            }
        }
    }

    @Composable
    private fun ThreadActionsSection(thread: Thread) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.action_disband_group),
                color = colorResource(R.color.zalvilix_grey),
                fontSize = AppText.fontSize,
                fontWeight = FontWeight.Medium,
            )

            Spacer(modifier = Modifier.weight(1f))

            var isOpen by remember { mutableStateOf(false) }

            Box {
                TextButton(
                    onClick = { isOpen = true },
                ) {
                    // The button label shows the thread's current notification filter, using
                    // filterLabel.
                    Text(filterLabel(thread.notificationFilter))
                }

                DropdownMenu(
                    expanded = isOpen,
                    onDismissRequest = { isOpen = false },
                ) {
                    // Lists every NotificationFilter value in declaration order, and each item
                    // closes the menu when clicked.
                    NotificationFilter.values().forEach { filter ->
                        DropdownMenuItem(
                            onClick = { isOpen = false },
                        ) {
                            Text(filterLabel(filter))
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun MembersCountHeader(thread: Thread) {
        Row(
            modifier = Modifier.screenPadding(horizontal = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The member count is passed twice. The first copy selects the plural form and the
            // second fills the format argument, so 1 member uses the singular form with 1.
            Text(
                pluralStringResource(R.plurals.group_members, thread.members.size, thread.members.size),
                modifier = Modifier.weight(1f),
                style = AppText.bodyStyle(),
            )

            TextButton(
                onClick = {
                }
            ) {
                Text(stringResource(R.string.action_add_members))
            }
        }
    }

    @Composable
    private fun UserRow(
        user: User,
    ) {
        Row(
            modifier = Modifier.screenPadding(horizontal = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows a 44 dp avatar for the member with the badge turned off.
            UserAvatar(
                user.id,
                AvatarSize.Medium,
                Modifier.size(44.dp),
                onClick = {
                },
                showBadge = false,
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = user.displayName(),
                modifier = Modifier.weight(1f),
                style = AppText.bodyStyle(),
            )

            // The follow button is tagged with THREAD_MEMBERS as the source of the follow.
            FollowButton(
                userId = user.id,
                mapping = FollowSourceMapping(
                    ParticipantTypeId.THREAD_MEMBERS
                )
            )
        }
    }

    /**
     * This screen adds no menu sections.
     */
    override fun getMenuSections(): List<Any> {
        return emptyList()
    }

    override val viewTag: String get() = threadViewTag

    @Composable
    private fun filterLabel(filter: NotificationFilter): String {
        val resource = when (filter) {
            NotificationFilter.ALL -> R.string.filter_all
            NotificationFilter.SHARES -> R.string.filter_shares
            NotificationFilter.NONE -> R.string.filter_none
        }

        return stringResource(resource)
    }

    private fun uploadAvatar(file: File) {
        // Set before the request is built, so the spinner replaces the avatar while the upload
        // runs.
        uploadingState = true
        val userSession = getUserSession()
        val threadId = threadArgsLazy.value.threadId
        // One form part named "image" with the file name "image.jpg" and media type image/jpg,
        // streamed from the given file.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "image",
                "image.jpg",
                file.asRequestBody("image/jpg".toMediaType())
            ).build()
        // POSTs to a path built from the thread id, so thread 42 goes to
        // "/threads/42/avatar_photo", and parses the reply as a ThreadResponse.
        val request = ApiRequest.builder(userSession)
            .method(HttpMethod.POST)
            .responseClass(ThreadResponse::class.java)
            .path("/threads/$threadId/avatar_photo")
            .body(body)
            .build()

        // On success, the returned thread response is written into the session's thread store.
        request.observe(
            onSuccess = { response ->
                userSession.dataStore.threads.update(response)
            },
        )
        // A second observer clears uploadingState in both the finish and the error callbacks, so
        // the spinner ends on either outcome.
        request.observe(
            onFinish = {
                uploadingState = false
            },
            onError = {
                uploadingState = false
            },
            onSuccess = {
            },
        )
        // Both observers are attached before send is called.
        request.send(null)
    }
}
