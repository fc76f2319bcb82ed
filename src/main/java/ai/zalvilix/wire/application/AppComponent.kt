/*
 * Holds one UserSessionManager and one FeedNavigator per instance and exposes each through both
 * functions and providers. The other providers and functions make a new object on each call.
 */
package ai.zalvilix.wire.application

import ai.zalvilix.wire.common.navigation.FeedNavigator
import ai.zalvilix.wire.common.session.ArticleRepository
import ai.zalvilix.wire.common.session.UserSessionManager
import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.logging.marketing.MarketingLogger
import db.PublisherRepository
import com.yahoo.astronomer.feature.flags.api.a_2
import android.content.Context
import javax.inject.Provider

/** The social feed's app-wide dependencies, made once for the application. */
class AppComponent(context: Context) {
    private val sessionManager = UserSessionManager(context)

    @JvmField
    val eventLogger: Provider<EventLogger> = Provider { EventLogger.shared }

    /**
     * Each get() builds a new a_2. featureFlagsProvider below is this same Provider object, so it
     * does too.
     */
    @JvmField
    val featureFlags: Provider<a_2> = Provider { a_2() }

    private val navigator = FeedNavigator()

    @JvmField
    val feedNavigator: Provider<FeedNavigator> = Provider { navigator }

    /** The split navigation pages' names of [featureFlags], [feedNavigator] and the session manager. */
    @JvmField
    val featureFlagsProvider: Provider<a_2> = featureFlags

    @JvmField
    val navigatorProvider: Provider<FeedNavigator> = feedNavigator

    /**
     * userSessionManager(), sessionManager() and this provider all hand out the one manager made
     * from the constructor's context.
     */
    @JvmField
    val userSessionRepositoryProvider: Provider<UserSessionManager> = Provider { sessionManager }

    fun userSessionManager(): UserSessionManager = sessionManager

    fun sessionManager(): UserSessionManager = sessionManager

    /**
     * Each call builds a new repository from the session current at that moment.
     */
    fun articleRepository(): ArticleRepository = ArticleRepository(sessionManager.getSession())

    fun publisherRepository(): PublisherRepository = PublisherRepository(sessionManager.getSession())

    fun logger(): EventLogger = EventLogger.shared

    fun marketingLogger(): MarketingLogger = MarketingLogger()
}
