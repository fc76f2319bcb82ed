/*
 * Supplies the dependencies of one LoginActivity's screens and builds a screen component whenever
 * one is asked for. Functions here build a new object on each call. The two video managers are
 * made once with this component, and their providers hand them out, so every screen of the
 * activity shares them. The app-wide component is read again from AppProvider on each access
 * rather than held.
 */
package ai.zalvilix.wire.application

import ai.zalvilix.wire.feed.splitnav.SpotlightVideosManager
import ai.zalvilix.wire.feed.splitnav.TrendingVideosManager
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.login.LoginHandler
import ai.zalvilix.wire.login.NuxHandler
import ai.zalvilix.wire.login.PageCommonFunctionality
import androidx.fragment.app.Fragment
import app.AppProvider
import javax.inject.Provider
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import logging.RemoteLogging
import loginflow.FeatureStore
import loginflow.SignInState
import loginflow.WelcomeAnalytics
import navigation.Navigator
import news.NewsFeatureFlags
import routing.LoginNavigator

/**
 * The dependencies that the host activity's screens are given, made for that activity; it also
 * builds each screen's own component.
 */
class ActivityComponentImpl(private val activity: LoginActivity) :
    GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    /**
     * The cast with as throws ClassCastException when AppProvider returns something other than an
     * AppComponent.
     */
    val appComponent: AppComponent get() = AppProvider.getAppComponent() as AppComponent

    /** The onboarding steps of this activity's sign-in. */
    val nuxHandler: NuxHandler by lazy { NuxHandler(appComponent.userSessionManager().getSession()) }

    /**
     * Each function below builds a new object per call. loginResultHandler reads the session at
     * call time, while nuxHandler keeps the session of its first read.
     */
    fun loginNavigator(): LoginNavigator = LoginNavigator(activity.navController)
    fun loginResultHandler(): LoginHandler = LoginHandler(appComponent.userSessionManager().getSession())
    fun pageCommonFunctionality(): PageCommonFunctionality = PageCommonFunctionality(appComponent.eventLogger.get(), remoteLogging())
    fun welcomeAnalytics(): WelcomeAnalytics = WelcomeAnalytics()
    fun signInState(): SignInState = SignInState()
    fun featureStore(): FeatureStore = FeatureStore()
    fun remoteLogging(): RemoteLogging = RemoteLogging()
    fun newsFeatureFlags(): NewsFeatureFlags = NewsFeatureFlags()
    fun navigator(): Navigator = Navigator(activity)

    /**
     * These are made once, when this component is constructed, and the providers below return
     * these same instances on every get().
     */
    private val trendingVideosManager = TrendingVideosManager()
    private val spotlightVideosManager = SpotlightVideosManager()

    /** The activity's one player of the feed's trending videos. */
    @JvmField
    val trendingVideosManagerProvider: Provider<TrendingVideosManager> = Provider { trendingVideosManager }

    /** The activity's one player of the feed's spotlight videos. */
    @JvmField
    val spotlightVideosManagerProvider: Provider<SpotlightVideosManager> = Provider { spotlightVideosManager }

    /**
     * fragment() ignores its argument and returns the same builder. Each build() makes a new
     * FragmentComponentImpl from the app component current at that moment, so screens do not share
     * their per-screen managers.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
        override fun build(): FragmentComponent = FragmentComponentImpl(appComponent, this@ActivityComponentImpl)
    }
}
