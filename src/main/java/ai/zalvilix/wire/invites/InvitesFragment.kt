/*
 * Builds a bottom-sheet invite screen that shares an invite link and, once contacts permission is
 * granted, lists suggested users and searchable contacts. onCreate picks the link from the
 * arguments, then from the session, and otherwise posts a create request whose result is written
 * back into inviteLink. Screen state lives in Compose mutable state, so writes from permission
 * callbacks, request listeners or typing recompose the UI. Content switches on contactsGranted
 * between the full ContactList and the share buttons alone. The message, email and more buttons
 * and each contact's Invite button go through shareInviteLink and launchShare, and reported shares
 * are logged by logLinkShared.
 */
package ai.zalvilix.wire.invites

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.FollowSourceMapping
import ai.zalvilix.wire.models.User
import ai.zalvilix.wire.models.responses.InviteLinkCreateResponse
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import api.HttpMethod
import api.buildApi
import coil.compose.AsyncImage
import contacts.ContactsPermissionCallback
import enums.FollowSource
import extensions.bottomSheetBehavior
import extensions.registerShareCallback
import extensions.sheet
import follow.FollowButton
import invites.ContactRowItem
import invites.InviteArgs
import invites.InviteTitle
import invites.ShareType
import modifiers.bounceClickable
import modifiers.screenPadding
import permissions.ContactsPermissions
import permissions.hasContactsPermission
import session.userSession
import theme.WireTheme
import tracking.analyticsLogger
import components.AvatarSize
import ui.CaptionTextSize
import ui.SmallButton
import components.UserAvatar
import ui.avatarColorRes
import users.displayName

class InvitesFragment : WireComposeFragment() {

    /**
     * Parsed from the fragment arguments on first access, so requireArguments throws at that point
     * if no bundle was supplied; the NONE mode skips locking, which holds up while every reader
     * runs on the main thread.
     */
    private val args: InviteArgs by lazy(LazyThreadSafetyMode.NONE) { InviteArgs.fromBundle(requireArguments()) }
    /**
     * Read by Content to choose the layout; seeded in onCreate from the current permission state
     * and overwritten by each permission callback result.
     */
    private val contactsGranted = mutableStateOf(false)
    private val permissionRequested = mutableStateOf(false)
    private var isLoading by mutableStateOf(false)
    /**
     * Holds the name of the contact whose Invite button was last tapped, and is reset to null
     * whenever the search field gains focus.
     */
    private var selectedItem by mutableStateOf<String?>(null)
    private var contacts by mutableStateOf<List<ContactRowItem>>(emptyList())
    private var suggestions by mutableStateOf<List<User>>(emptyList())
    private var query by mutableStateOf("")
    private var inviteLink by mutableStateOf<String?>(null)
    /**
     * Recomputed only when contacts or query change; the match is a case-insensitive substring
     * test, so an empty query keeps every contact, and "an" keeps both "Dana" and "ANNA".
     */
    private val filteredContacts = derivedStateOf {
        contacts.filter { it.name.contains(query, ignoreCase = true) }
    }

    /**
     * Registered at construction; each reported share type is passed to logLinkShared, which reads
     * inviteLink as it stands at that moment.
     */
    init {
        registerShareCallback { type ->
            logLinkShared(type)
        }
    }

    /**
     * Marks that a request was made, then asks the ContactsPermissions helper for this fragment;
     * the callback writes the granted flag into contactsGranted, which swaps Content between the
     * share-only layout and ContactList.
     */
    private fun requestContactsPermission() {
        permissionRequested.value = true
        val permissions = ContactsPermissions.getInstance(this)
        val activity = requireActivity()
        permissions.requestPermission(
            ContactsPermissionCallback(activity) { granted ->
                contactsGranted.value = granted
            },
        )
    }

    /**
     * The title follows args.title, closing the sheet triggers a contacts permission request, and
     * skipCollapsed makes the bottom sheet go straight from expanded to hidden without stopping in
     * the collapsed state.
     */
    override fun configureSheet() {
        sheet?.apply {
            content = 0
            setTitle(
                when (args.title) {
                    InviteTitle.INVITE_FRIENDS -> getString(R.string.invite_friends)
                    InviteTitle.FIND_FRIENDS -> getString(R.string.find_friends)
                },
            )
            setPrimaryActionText(getString(R.string.invite_done))
            onClose = {
                requestContactsPermission()
            }
        }
        bottomSheetBehavior?.skipCollapsed = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolution order is the argument link first, then the link stored on the session, and
        // only when both are null a new link is created on the server.
        if (args.inviteLink != null) {
            inviteLink = args.inviteLink
        } else {
            val session = userSession
            val link = session.userInfo.inviteLink
            // Assigned even when null, so until the create request succeeds the share and copy
            // actions work with a null link.
            inviteLink = link
            if (link == null) {
                val builder = session.buildApi()
                builder.method(HttpMethod.POST)
                builder.urlPath("/invites/link/create")
                builder.responseClass(InviteLinkCreateResponse::class.java)
                val request = builder.build()
                // The created link is stored on the session, then copied into this fragment's
                // inviteLink.
                request.addListener(onSuccess = { response -> session.updateInviteLink(response) })
                request.addListener(onSuccess = { _ -> inviteLink = session.userInfo.inviteLink })
                request.start(this)
            }
        }
        // Set before the first composition so Content starts on the right layout without waiting
        // for a permission callback.
        contactsGranted.value = requireContext().hasContactsPermission

        // When permission is already held, the request still runs and its callback writes the
        // result into contactsGranted again.
        if (contactsGranted.value) {
            requestContactsPermission()
        }
    }

    @Composable
    override fun Content() {
        // Reading contactsGranted.value here subscribes this composition, so a later grant
        // switches the layout without other triggers.
        WireTheme {
            if (contactsGranted.value) {
                ContactList()
            } else {
                CenteredColumn {
                    ShareActions()
                }
            }
        }
    }

    @Composable
    private fun ShareActions() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .screenPadding(),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            Action(
                text = stringResource(R.string.invite_via_message),
                icon = painterResource(R.drawable.ic_invite_message),
                backgroundColor = colorResource(2131099976),
                onClick = { shareInviteLink() },
            )
            Action(
                text = stringResource(R.string.invite_copy_link),
                icon = painterResource(R.drawable.ic_invite_copy),
                backgroundColor = colorResource(2131100671),
                onClick = { copyInviteLink() },
            )
            Action(
                text = stringResource(R.string.invite_via_email),
                icon = painterResource(R.drawable.ic_invite_email),
                backgroundColor = colorResource(2131099970),
                onClick = { shareInviteLink() },
            )
            Action(
                text = stringResource(R.string.invite_more),
                icon = painterResource(R.drawable.ic_invite_more),
                backgroundColor = colorResource(2131100772),
                iconTint = colorResource(2131100671),
                onClick = { shareInviteLink() },
            )
        }
    }

    @Composable
    private fun ContactList() {
        // Items appear in a fixed order: share buttons, search field, suggested users, then
        // contacts filtered by the current query; reading filteredContacts.value inside the list
        // content makes the contact rows follow typing.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item { ShareActions() }
            item { SearchField() }
            items(suggestions) { user ->
                UserRow(user = user)
            }
            items(filteredContacts.value) { item ->
                ContactRow(contact = item)
            }
        }
    }

    @Composable
    private fun SearchField() {
        // Every keyboard action, whichever the IME shows, only clears focus, so submitting the
        // field hides the keyboard but starts no search beyond the live filter.
        val focusManager = LocalFocusManager.current
        val clearFocus: KeyboardActionScope.() -> Unit = { focusManager.clearFocus() }
        // Each keystroke writes query, which filteredContacts reads, so the list narrows as the
        // user types.
        BasicTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    selectedItem = null
                }
            },
            textStyle = TextStyle(color = colorResource(2131100763)),
            keyboardOptions = KeyboardOptions.Default,
            keyboardActions = KeyboardActions(
                onDone = clearFocus,
                onGo = clearFocus,
                onNext = clearFocus,
                onPrevious = clearFocus,
                onSearch = clearFocus,
                onSend = clearFocus,
            ),
            maxLines = 1,
            cursorBrush = SolidColor(colorResource(2131100671)),
            decorationBox = { innerTextField ->
                Box {
                    if (query.isEmpty()) {
                        Text("Search")
                    }
                    innerTextField()
                }
            },
        )
    }

    @Composable
    private fun CenteredColumn(
        modifier: Modifier = Modifier,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // The caller's modifier applies only to the outer Box, which adds 36dp of vertical
        // padding; the inner column is capped at 320dp wide and centers its children horizontally.
        Box(
            modifier = modifier.padding(vertical = 36.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.widthIn(max = 320.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                content()
            }
        }
    }

    @Composable
    fun Action(
        text: String,
        icon: Painter,
        backgroundColor: Color,
        iconTint: Color = colorResource(2131100773),
        onClick: () -> Unit,
    ) {
        Column(
            modifier = Modifier.bounceClickable(onClick = { onClick() }),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .background(backgroundColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = icon,
                    contentDescription = "$text Icon",
                    tint = iconTint,
                    modifier = Modifier.size(30.dp),
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = text, color = colorResource(2131100671))
        }
    }

    @Composable
    private fun ContactRow(
        contact: ContactRowItem,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .screenPadding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A contact with a photo URI shows the cropped photo; otherwise an initials avatar is
            // drawn.
            if (contact.imageUri != null) {
                AsyncImage(
                    model = contact.imageUri,
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Initials come from the given and family names, else from the first two words of the name
                val initials = buildString {
                    val name = contact.name
                    val givenName = contact.givenName
                    // Blank given names fall through to splitting the name. Given "Ana" and family
                    // "Lee" give "AL"; with no given name, "Maria de Souza" gives "Md"; " Bob"
                    // splits into "" and "Bob", so the empty first word is skipped and the result
                    // is "B". appendCodePoint keeps characters outside the basic plane whole.
                    if (givenName != null && !givenName.isBlank()) {
                        appendCodePoint(givenName.codePointAt(0))
                        val familyName = contact.familyName
                        if (familyName != null && !familyName.isBlank()) {
                            appendCodePoint(familyName.codePointAt(0))
                        }
                    } else if (name.isNotEmpty()) {
                        val words = name.split(" ")
                        words.firstOrNull()?.takeIf { it.isNotEmpty() }?.let { appendCodePoint(it.codePointAt(0)) }
                        words.getOrNull(1)?.takeIf { it.isNotEmpty() }?.let { appendCodePoint(it.codePointAt(0)) }
                    }
                }
                // The circle background uses the same color chosen from the contact's name as the
                // initials text, at 20% alpha; the rectangle fill is cut to a circle by the clip
                // before it.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .background(
                            colorResource(avatarColorRes(contact.name)).copy(alpha = 0.2f),
                            RectangleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = initials, color = colorResource(avatarColorRes(contact.name)))
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            com.bumptech.glide.d_2.t(contact.detail, 0, 0, currentComposer, Modifier.weight(1f), contact.name)
            // The tapped contact's name is recorded in selectedItem before sharing, but the shared
            // text is only the invite link, with nothing specific to the contact.
            SmallButton(
                text = stringResource(R.string.invite_button),
                onClick = {
                    selectedItem = contact.name
                    shareInviteLink()
                },
            )
        }
    }

    @Composable
    private fun UserRow(
        user: User,
    ) {
        Row(
            modifier = Modifier
                .bounceClickable(onClick = {})
                .screenPadding(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            UserAvatar(user.id, AvatarSize.Medium, Modifier.size(48.dp))
            Spacer(modifier = Modifier.width(12.dp))
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = user.displayName(),
                    color = colorResource(2131100763),
                    fontWeight = FontWeight.SemiBold,
                )
                // The username line is shown only when the user has a contact name and a non-null
                // username; otherwise the row shows the display name alone.
                if (user.contactName != null) {
                    user.username?.let {
                        Text(
                            text = it,
                            color = colorResource(2131100671),
                            fontSize = CaptionTextSize,
                        )
                    }
                }
            }
            // The follow button is tagged with the FIND_FRIENDS source whichever title the sheet
            // was opened with.
            FollowButton(user.id, mapping = FollowSourceMapping(FollowSource.FIND_FRIENDS))
        }
    }

    private fun shareInviteLink() {
        // Read once into a local so the intent carries one consistent value; it can still be null
        // while the create request is pending.
        val inviteLink = this.inviteLink
        // putExtra returns the same Intent, so run yields the configured intent for launchShare.
        val shareIntent = Intent(Intent.ACTION_SEND).run {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, inviteLink)
        }
        launchShare(shareIntent)
    }

    private fun copyInviteLink() {
        // The clip has no label and holds inviteLink as it currently stands, which may still be
        // null before the create request finishes.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, inviteLink))
    }

    /**
     * When resolveActivity returns null, a "invite_link_backup_picker_shown" event tagged with
     * args.source is logged and a system chooser wrapping the intent is started; otherwise the
     * intent is started directly.
     */
    private fun launchShare(shareIntent: Intent) {
        val context = requireContext()
        val session = userSession
        val source = args.source
        val resolver = shareIntent.resolveActivity(context.packageManager)
        if (resolver == null) {
            session.analyticsLogger.load(
                params = mapOf("source" to source),
                event = "invite_link_backup_picker_shown",
            )
            val chooser = Intent.createChooser(shareIntent, null)
            context.startActivity(chooser)
        } else {
            context.startActivity(shareIntent)
        }
    }

    /**
     * Each logged share carries the share type's action, the link current at logging time and the
     * source from the arguments.
     */
    private fun logLinkShared(type: ShareType) {
        userSession.analyticsLogger.load(
            params = mapOf(
                "activity_type" to type.action,
                "link" to inviteLink,
                "source" to args.source,
            ),
            event = "invite_link_shared",
        )
    }

    companion object {

        const val DEFAULT_MODE = 0
    }
}
