package com.bumptech.glide

import ai.zalvilix.wire.api.CacheRollback
import ai.zalvilix.wire.common.fragment.WireFragment
import ai.zalvilix.wire.common.session.SessionUtils
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.login.BirthdayPickerFragment
import ai.zalvilix.wire.login.NuxHandler
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import androidx.compose.foundation.layout.fillMaxSize
import ai.zalvilix.wire.common.api.ApiRequest

/** Under its shrunk name, a helper of the social feed's sign-in and requests. */
object c_2 {
    /** Finds the screen that a signed-in [session] opens on. */
    @JvmStatic
    fun z0(session: UserSession): StartScreenResolver = StartScreenResolver(session)

    /** The session of [fragment]'s user. */
    @JvmStatic
    fun z0(fragment: Fragment): UserSession = SessionUtils.getSession(fragment)

    /** The session of the app's current user. */
    @JvmStatic
    fun A0(): UserSession = CurrentUserSession.y()

    /** Undoes the cached change [rollback] when [call] fails. */
    @JvmStatic
    fun V0(call: ApiRequest<*>, rollback: CacheRollback) {
        call.doOnError { rollback.rollback() }
    }

    /** The string argument [key] of [fragment], null when it has none. */
    @JvmStatic
    fun m1(fragment: Fragment, key: String): ReadOnlyProperty<Any?, String?> =
        ReadOnlyProperty { _, _ -> fragment.arguments?.getString(key) }

    /** The string argument [key] of [fragment], read on first use; null when it has none. */
    @JvmStatic
    fun f1(fragment: Fragment, key: String): lazyinit.LazyValue =
        lazyinit.LazyFactory.create(lazyinit.LazyMode.NONE) { fragment.arguments?.getString(key) }

    /**
     * A links feed's screen: [content] once the feed has posts, with [scrollToTopButton] over it;
     * else [loading] while it loads, [empty] when it has none and [error] when it failed. Each
     * event of [scrollToTopEvents] runs [scrollToTop].
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun W(
        state: linksfeed.FeedState,
        scrollToTopEvents: kotlinx.coroutines.channels.ReceiveChannel<Unit>,
        scrollToTop: suspend () -> Unit,
        loading: @androidx.compose.runtime.Composable () -> Unit,
        empty: @androidx.compose.runtime.Composable () -> Unit,
        error: @androidx.compose.runtime.Composable () -> Unit,
        scrollToTopButton: @androidx.compose.runtime.Composable () -> Unit,
        content: @androidx.compose.runtime.Composable () -> Unit,
    ) {
        androidx.compose.runtime.LaunchedEffect(scrollToTopEvents) { for (event in scrollToTopEvents) scrollToTop() }
        androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.fillMaxSize()) {
            when {
                state.posts.isNotEmpty() -> {
                    content()
                    androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.align(androidx.compose.ui.Alignment.BottomEnd)) { scrollToTopButton() }
                }
                state.loadState == linksfeed.FeedLoadState.Failed -> error()
                state.loadState == linksfeed.FeedLoadState.Loaded -> empty()
                else -> loading()
            }
        }
    }

    /** A post's title field. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun O(title: String, onChange: (String) -> Unit, modifier: androidx.compose.ui.Modifier) =
        androidx.compose.material3.TextField(title, onChange, modifier, placeholder = { androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(ai.zalvilix.wire.R.string.composer_title_hint)) })

    /** A post's body field. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun B(body: String, onChange: (String) -> Unit, modifier: androidx.compose.ui.Modifier) =
        androidx.compose.material3.TextField(body, onChange, modifier, placeholder = { androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(ai.zalvilix.wire.R.string.composer_body_hint)) })

    /** The screen that a session opens on after sign-in: onboarding while it is not done, else none. */
    class StartScreenResolver(private val session: UserSession) {
        /** The first onboarding screen, or null when the main screen opens; [onboardingV2] picks no other flow here. */
        @Suppress("UNUSED_PARAMETER")
        fun resolve(onboardingV2: Boolean?): WireFragment? = if (NuxHandler.isDone(session)) null else BirthdayPickerFragment()
    }
}
