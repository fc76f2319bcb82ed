/*
 * Handles the broadcast sent after a share chooser finishes. It reads the chosen app's component,
 * the post id and the source from the intent. If a user session exists, it posts a share record
 * for that post to the API on the app-wide coroutine scope. Without a session, it logs a silent
 * exception and sends nothing.
 */
package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.application.AppScope
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.EmptyError
import ai.zalvilix.wire.common.api.EmptyResponse
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.common.infra.SilentException
import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.models.PostInteractionContext
import ai.zalvilix.wire.models.Source
import ai.zalvilix.wire.models.SourceMapping
import ai.zalvilix.wire.models.responses.ShareRequest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.bumptech.glide.d_2
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.AppProvider

/** Receives system share completion callbacks and reports analytics to the API. */
@AndroidEntryPoint
class LinkShareReceiver : Hilt_LinkShareReceiver() {

  @Inject
  lateinit var remoteLogging: EventLogger

  override fun onReceive(context: Context, intent: Intent) {
    // The Hilt-generated base injects remoteLogging in this call, so the call must come before the
    // field is used.
    super.onReceive(context, intent)
    val component =
      d_2.K(intent, Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java) as ComponentName?
    val postId = intent.getStringExtra("post_id") ?: ""
    // When no SourceMapping comes back, the source defaults to Source.UNKNOWN.
    val source = d_2.K(intent, "source", SourceMapping::class.java) as SourceMapping?
      ?: SourceMapping(Source.UNKNOWN)
    val session = (AppProvider.getAppComponent() as AppComponent).sessionManager().get()

    // The request is built from the session, so no request is sent without one, and the failure
    // goes to remoteLogging instead.
    if (session == null) {
      remoteLogging.log(SilentException("Failed to log share: no user session"), null)
      return
    }

    // This sends the chosen component's package name, and "unknown" when the
    // chooser reported none.
    val packageName = component?.packageName ?: "unknown"
    // The network call runs on AppScope, not in onReceive, so the receiver returns at once and the
    // launched work is not tied to it.
    AppScope.launch {
      val request = ApiClient
        .request(session)
        .method(Method.POST)
        .path("/user_content/$postId/shared")
        .body(ShareRequest(PostInteractionContext(source), packageName))
        .parseInto(EmptyResponse::class.java)
        .parseErrorInto(EmptyError::class.java)
        .build()
      // The result is never observed: no listener is configured and the value returned by fetch is
      // ignored.
      request.configure(listener = null)
      ApiClient.fetch(request)
    }
  }
}
