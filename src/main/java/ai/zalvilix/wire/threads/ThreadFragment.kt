/*
 * Shows one conversation thread as a Compose message list with a draft input bar, and puts a
 * thread or user header into the toolbar and the bottom sheet. onCreate reads the arguments,
 * settles the thread id, and starts one message fetch whose response replaces messagesState. The
 * composables read that state, and state changes drive their redraws. Whenever the message list
 * changes, and again on destroy, the newest message is marked seen and the thread's notifications
 * are cancelled. Unsent text is stored in the session preferences under a key built from the
 * thread id.
 */
package ai.zalvilix.wire.threads

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.common.session.cache.ModelHolder
import ai.zalvilix.wire.models.Thread
import ai.zalvilix.wire.models.User
import ai.zalvilix.wire.models.responses.MessagesResponse
import ai.zalvilix.wire.threads.groups.ThreadManagerFragment
import analytics.ScreenLogger
import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.core.content.getSystemService
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import api.ApiRequests
import api.HttpMethod
import app.AppUtils
import bottomsheet.BottomSheetHelpers
import components.LoadMoreEffect
import components.MessageTextField
import groupparams.ThreadManagerParams
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import loading.LoadingIndicator
import logging.Logs
import messageviews.MessageRow
import session.UserSessionProvider
import sheet.FilterableScreen
import sheet.NavControllerProvider
import threadapi.ThreadEndpoints
import threadapi.ThreadMutations
import threadviews.Message
import threadviews.RequestBanner
import threadviews.ThreadConfig
import threadviews.ThreadHeader
import threadviews.UserHeader
import toolbar.ToolbarHelpers
import views.ViewHelpers

class ThreadFragment : WireComposeFragment(), ScreenLogger, FilterableScreen {

  override val screenName = "thread_view"

  /**
   * When non-null, onCreate replaces any threadId argument with the id of a matching one-member
   * thread, or with null if none matches.
   */
  var userId: String? = null
  var config: ThreadConfig? = null

  // ── Compose state ──

  val isLoading = mutableStateOf(true)
  /**
   * Set true by the load-more effect and the request banner's first callback; cleared by the
   * banner's second callback and when the by-user fetch completes.
   */
  val isBusy = mutableStateOf(false)
  val threadIdState = mutableStateOf<String?>(null)
  /**
   * Looks the current id up in the session's cached threads; null when the id is null or not
   * cached.
   */
  val threadState = derivedStateOf {
    getThreadId()?.let { UserSessionProvider.get(this).models.getThreads().items[it] }
  }
  val errorMessage = derivedStateOf { null as String? }
  /**
   * Replaced whole by each fetch response; element 0 is treated as the newest message, both for
   * seen marking and as the bottom row of the reversed list.
   */
  val messagesState = mutableStateOf<List<Message>>(emptyList())

  // ── Data accessors (backed by Compose state above) ──

  fun getMessages(): List<Message> = messagesState.value
  fun getThread(): Thread? = threadState.value
  fun getThreadId(): String? = threadIdState.value


  @Composable
  fun renderHeader() {
    val thread = getThread()
    if (thread != null) {
      ThreadHeader(thread, { openThreadManager(thread) })
    } else {
      val uid = userId
      UserHeader(if (uid != null) UserSessionProvider.get(this).models.getUsers().items[uid] as User? else null)
    }
  }

  @Composable
  override fun renderContent() {
    Surface(
      modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
      color = Color.Transparent
    ) {
      renderMessages()
    }
  }

  @Composable
  fun renderMessages() {
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Unsent text is kept per thread under this key
    val draftKey = "thread_" + getThreadId() + "_new_message"
    // The saved draft is read only on first composition; a missing entry loads as empty text.
    val draft = remember {
      mutableStateOf(TextFieldValue(UserSessionProvider.get(this).preferences().getString(draftKey, "")!!))
    }
    // Runs on the first composition and after every text change, writing the current text back
    // under the key.
    LaunchedEffect(draft.value.text, draftKey) {
      UserSessionProvider.get(this@ThreadFragment).preferences().edit()
        .putString(draftKey, draft.value.text).apply()
    }
    // Keyed on the count, so any arrival or removal jumps to item 0, which reverseLayout places at
    // the bottom.
    LaunchedEffect(getMessages().size) {
      listState.scrollToItem(0)
    }
    val view = LocalView.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Hides the soft keyboard when this composable leaves the composition.
    DisposableEffect(Unit) {
      onDispose { keyboardController?.hide() }
    }
    Column(Modifier.fillMaxSize()) {
      // While empty, a loading indicator shows until either fetch callback clears isLoading; after
      // that a placeholder text shows.
      if (getMessages().isEmpty()) {
        Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
          if (isLoading.value) {
            LoadingIndicator()
          } else {
            Text(stringResource(R.string.thread_no_messages), color = colorResource(R.color.wire_muted))
          }
        }
      } else {
        val itemState = BottomSheetHelpers.rememberItemState()
        // Only flags isBusy when it fires; no further page is requested here.
        LoadMoreEffect(listState, 8, { isBusy.value = true })
        LazyColumn(Modifier.weight(1f), state = listState, reverseLayout = true) {
          items(getMessages()) { message ->
            MessageRow(this@ThreadFragment, message, view, scope, listState, itemState)
          }
        }
      }
      Row(
        BottomSheetHelpers.inputBarPadding(Modifier.fillMaxWidth()),
        verticalAlignment = Alignment.Bottom
      ) {
        // Each edit replaces the draft value, which restarts the save effect above.
        MessageTextField(
          draft.value,
          stringResource(R.string.thread_message_hint),
          { draft.value = it },
          Modifier.padding(0.dp).fillMaxWidth().weight(1f)
        )
        Spacer(Modifier.width(8.dp))
        // The tint marks non-blank text, but the click still calls sendThreadMessage with the key
        // and draft state when the text is blank.
        Image(
          painterResource(R.drawable.thread_send),
          null,
          Modifier.clickable { sendThreadMessage(this@ThreadFragment, draftKey, draft) }.padding(8.dp),
          colorFilter = ColorFilter.tint(
            colorResource(if (draft.value.text.isNotBlank()) R.color.thread_send_active else R.color.wire_muted)
          )
        )
      }
      val thread = getThread()
      // The banner appears only for a pending thread that also has a non-null error message.
      if (thread != null && thread.isPending) {
        val message = errorMessage.value
        if (message != null) {
          Divider(color = colorResource(R.color.thread_divider))
          RequestBanner(message, { isBusy.value = true }, { isBusy.value = false })
        }
      }
    }
  }

  /**
   * Returns false after trying to hide the keyboard, and also returns false when no input method
   * service is available.
   */
  override fun hideKeyboard(): Boolean {
    val imm = requireContext().getSystemService<InputMethodManager>() ?: return false
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
    return false
  }

  /**
   * The toolbar and the bottom sheet are set up on their own, so the header can render in either
   * or both. The menu is invalidated whenever the looked-up thread changes, only while the view is
   * started, and collection stops with the view lifecycle.
   */
  override fun setupViews() {
    val toolbar = ToolbarHelpers.find(this)
    if (toolbar != null) {
      toolbar.isTitleCentered = true
      ToolbarHelpers.setBackEnabled(toolbar, true)
      ToolbarHelpers.setTitleContent(toolbar) { renderHeader() }
      snapshotFlow { getThread() }
        .distinctUntilChanged()
        .onEach { toolbar.invalidateMenu() }
        .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        .launchIn(viewLifecycleOwner.lifecycleScope)
      // Hide the toolbar's actions view
      ViewHelpers.findToolbarActions(this)?.visibility = View.GONE
    }
    BottomSheetHelpers.behavior(this)?.skipCollapsed = AppUtils.defaultSkip()
    val sheet = BottomSheetHelpers.sheetState(this)
    if (sheet != null) {
      sheet.headerContent.value = { renderHeader() }
      sheet.setTitle(getString(R.string.wire_title_thread))
      sheet.onBack = { hideKeyboard() }
    }
  }

  /**
   * Hands the thread id to the manager screen under the "params" key and pushes it on the current
   * navigator.
   */
  private fun openThreadManager(thread: Thread) {
    val navigator = NavControllerProvider.get(this)
    val params = ThreadManagerParams(thread.id)
    val fragment: Fragment = ThreadManagerFragment()
    fragment.arguments = bundleOf("params" to params)
    AppUtils.push(navigator, fragment)
  }

  /**
   * Returns at once without a thread id. The cache is updated first (thread marked seen, unseen
   * count set to 0), then the POST is queued without waiting for its result. This step only runs
   * when the newest message is unseen.
   */
  fun markSeenAndDismissNotifications() {
    val currentThreadId = getThreadId() ?: return
    if (getMessages().isNotEmpty()) {
      val latestMessage = getMessages().first()
      if (!latestMessage.isSeen) {
        val session = UserSessionProvider.get(this)
        val messageId = latestMessage.id
        val models: ModelHolder = session.models
        models.getThreads().update(currentThreadId, ThreadMutations.markSeen)
        models.getUnseenThreadCountGroups()[currentThreadId] = 0L
        val request = ApiRequests.create(session)
        request.path("/threads/$currentThreadId/seen")
        request.method(HttpMethod.POST)
        request.param("message_id", messageId)
        val call = request.build()
        call.observe()
        call.enqueue(null)
      }
    }
    // Cancelling runs even when nothing was marked seen. It stops here only when the notification
    // service is unavailable.
    val notificationManager = requireContext().getSystemService<NotificationManager>() ?: return
    val log = Logs.tree
    log.tag("ThreadFragment")
    log.debug("Cancelling notification for thread $currentThreadId")
    log.tag("ThreadFragment")
    log.debug("Notification ids: " + notificationManager.activeNotifications.map { it.id })
    val groupLog = Logs.tree
    groupLog.tag("ThreadFragment")
    groupLog.debug("Notification groups: " + notificationManager.activeNotifications.map { it.notification.group })
    // A notification matches by its "threadId" extra or by group name; for thread "42" the group
    // is "thread_42".
    for (notification in notificationManager.activeNotifications) {
      val inThreadGroup = notification.notification.group == "thread_$currentThreadId"
      if (notification.notification.extras.getString("threadId") == currentThreadId || inThreadGroup) {
        notificationManager.cancel(notification.id)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Read the arguments
    threadIdState.value = arguments?.getString("threadId")
    userId = arguments?.getString("userId")
    config = arguments?.let { BundleCompat.getParcelable(it, "config", ThreadConfig::class.java) }

    // With a user id, use the one-to-one thread with that user, if there is one
    val uid = userId
    if (uid != null) {
      // Only a thread whose members list has exactly one entry with that id matches: members [uid]
      // match, [uid, other] do not.
      threadIdState.value = UserSessionProvider.get(this).models.getThreads().items.entries.firstOrNull { (_, thread) ->
        thread.members.size == 1 && thread.members.map { it.id }.contains(uid)
      }?.key
    }

    // Collected in the fragment's lifecycleScope, so it lasts until destroy. The first emission is
    // the initial empty list, which can still cancel notifications.
    snapshotFlow { getMessages() }
      .onEach { markSeenAndDismissNotifications() }
      .launchIn(lifecycleScope)
    // When the manager screen reports that the thread was left, this screen pops itself off the
    // back stack.
    setFragmentResultListener("left_thread") { _, _ -> parentFragmentManager.popBackStack() }

    val currentThreadId = getThreadId()
    if (currentThreadId != null) {
      // On success the messages are replaced; on error only loading stops, and the list stays
      // empty.
      val call = ThreadEndpoints.fetchMessages(UserSessionProvider.get(this), currentThreadId, null)
      call.observe(
        onSuccess = { response ->
          messagesState.value = response.messages
          isLoading.value = false
        },
        onError = { isLoading.value = false },
        onComplete = { }
      )
      call.enqueue(null)
    } else {
      // With no matching thread, messages are fetched by user. One observer saves the session
      // models on completion; the other fills the list and clears isBusy. The thread id stays
      // null, so seen marking stops early.
      val targetUserId = userId
      if (targetUserId != null) {
        val session = UserSessionProvider.get(this)
        val request = ApiRequests.create(session)
        request.path("/threads/user/$targetUserId/messages")
        val call = request.responseClass(MessagesResponse::class.java).build()
        call.observe(onComplete = { session.models.save() })
        call.observe(
          onSuccess = { response ->
            messagesState.value = response.messages
            isLoading.value = false
          },
          onError = { isLoading.value = false },
          onComplete = { isBusy.value = false }
        )
        call.enqueue(null)
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Runs seen marking once more when the fragment is destroyed.
    markSeenAndDismissNotifications()
  }

  /**
   * This screen supplies no filters and no extra parameters.
   */
  override fun getFilters(): List<Any> = emptyList()
  override fun getExtraParams(): Map<String, Any>? = null
}
