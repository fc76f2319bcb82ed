/*
 * Turns an incoming deep-link intent into a navigation: it classifies the link with
 * DeepLinkManager, logs the outcome and opens the matching screen, then finishes itself. onCreate
 * stores the intent's URI, data string and resolved type in fields, which fallbackToParent later
 * reads for its failure log. Off-network article links open in a Custom Tab, or in an external
 * handler, and the activity finishes only once that tab returns or the handler is opened. Every
 * other recognized type dispatches to an article, the parent stream or an app destination parsed
 * from query parameters, and then finishes. Unrecognized links, and links with no intent, go to
 * fallbackToParent.
 */
package com.yahoo.doubleplay.deeplink.view.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NavUtils
import com.google.firebase.messaging.RemoteMessage
import com.valsatec.article.ui.swipe.ArticleSwipeItem
import com.yahoo.doubleplay.action.ShowTopicAction
import com.yahoo.doubleplay.article.ArticleSwipeConfigProvider
import com.yahoo.doubleplay.article.ArticleViewConfigProvider
import com.yahoo.doubleplay.article.presentation.view.activity.ArticleActivity
import com.yahoo.doubleplay.common.action.ActionContext
import com.yahoo.doubleplay.common.util.AppConstants
import com.yahoo.doubleplay.common.util.ExternalLinkUtil
import com.yahoo.doubleplay.common.util.IntentUtil
import com.yahoo.doubleplay.common.util.UrlUtil
import com.yahoo.doubleplay.common.util.ConnectivityUtil
import com.yahoo.doubleplay.consumption.presentation.view.activity.YNewsWebViewActivity
import com.yahoo.doubleplay.deeplink.DeepLinkConstants.DeepLinkType
import com.yahoo.doubleplay.deeplink.DeepLinkConstants.DestinationType
import com.yahoo.doubleplay.deeplink.DeepLinkManager
import com.yahoo.doubleplay.deeplink.DeepLinkManager.DeepLinkDestination
import com.yahoo.doubleplay.feedconfig.FeedConfigActivity
import com.yahoo.doubleplay.hubs.presentation.view.StreamHubActivity
import com.yahoo.doubleplay.hubs.presentation.view.YNewsWebHubActivity
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.profile.view.upsell.ProfileUpsellFragment
import com.yahoo.doubleplay.settings.presentation.view.activity.SettingsActivity
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.stream.presentation.view.SplashAnimationManager
import com.yahoo.doubleplay.stream.presentation.view.activity.MainNavigationActivity
import com.yahoo.doubleplay.stream.presentation.view.fragment.MainStreamFragment
import com.yahoo.doubleplay.video.VideoAutoPlaySettings
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.util.HandlerUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Activity that is run when app receives HOME RUN deep link
 * it determines deep link type based on its uri
 */
@StabilityInferred(parameters = 0)
class DeepLinkChooserActivity : BaseDeepLinkActivity() {

    /**
     * Must be assigned before onCreate runs, because onCreate uses it at once to classify and log;
     * reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var deepLinkManager: DeepLinkManager

    /**
     * Set from the launching intent in onCreate; these three fields also feed the deep_link_fail
     * log in fallbackToParent, and deepLinkType stays null when the link is unrecognized.
     */
    private var deepLinkUri: Uri? = null
    private var dataString: String? = null
    private var deepLinkType: DeepLinkType? = null

    /**
     * Like deepLinkManager, this must be injected before onCreate, which starts the splash
     * animation first thing.
     */
    lateinit var mainStreamSplashAnimationManager: SplashAnimationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mainStreamSplashAnimationManager.start()

        val intent = getIntent()

        // With no intent there is nothing to classify, so a deep_link event with null type and
        // data is logged before falling back.
        if (intent == null) {
            deepLinkManager.eventLogger.logEvent("deep_link", DeepLinkManager.createParams(null, null))
            fallbackToParent()
            return
        }

        deepLinkUri = intent.data
        dataString = intent.dataString

        // A null result means the link is not recognized; the branches below rely on this.
        deepLinkType = deepLinkManager.getDeepLinkType(intent)

        // App-start and activity-start tracking is recorded only for recognized links.
        if (deepLinkType != null) {
            deepLinkManager.eventLogger.logEvent("deep_link", DeepLinkManager.createParams(deepLinkType, dataString))
            tracker.updateAndLogAppStart(AppConstants.appStartTime)
            tracker.updateAndLogActivityStart(deepLinkType!!.deepLinkType)
        }

        if (deepLinkType == null) {
            fallbackToParent()
        } else if (deepLinkType == DeepLinkType.TYPE_POST_OFFNET_ARTICLE) {
            // Show off-net - in in-app chrome tabs
            deepLinkManager.eventLogger.logEvent(
                "deep_link_success",
                DeepLinkManager.createParams(deepLinkType, dataString)
            )

            // Reads false when the extras bundle is missing or the key is absent, so notification
            // tracking runs only when both this flag and the message below are present.
            val fromNotification = getIntent()?.extras?.getBoolean(
                "com.yahoo.mobile.client.android.yahoo.PostDetails.FROM_NOTIFICATION"
            ) ?: false

            val remoteMessage = getIntent()?.extras?.getParcelable<RemoteMessage>(
                "2003021694com.yahoo.mobile.client.android.yahoo.PostDetails.REMOTE_MESSAGE"
            )

            if (fromNotification && remoteMessage != null) {
                trackNotificationOpen(getIntent(), remoteMessage)
            }

            // Registered during onCreate, before the activity is STARTED, as AndroidX requires;
            // the result is ignored, and the callback only finishes this activity once the Custom
            // Tab closes.
            val offnetArticleLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                finish()
            }

            // The non-null assertion needs the off-network link to carry its URL as the intent's
            // data string; that string, not the sanitized URI, is what gets opened.
            dataString!!.let { url ->
                val customTabsPackageName: String? =
                    DependencyInjector.customTabPackage(this@DeepLinkChooserActivity)

                // A null package means no Custom Tabs provider was found, so the link goes
                // straight to ExternalLinkUtil.
                if (customTabsPackageName != null) {
                    val titleBar = BitmapFactory.decodeResource(resources, R.drawable.arrow_left)
                    val customTabsIntent = CustomTabsIntent.Builder()
                        .setCloseButtonIcon(titleBar)
                        .setShowTitle(true)
                        .build()

                    // Pinning the package makes the intent resolve only to the chosen Custom Tabs
                    // provider.
                    customTabsIntent.intent.setPackage(customTabsPackageName)

                    // If parsing or launching throws, the error is logged and the link opens
                    // externally instead; the activity then finishes here, because the result
                    // callback will never fire.
                    try {
                        customTabsIntent.intent.data = Uri.parse(url)
                        offnetArticleLauncher.launch(customTabsIntent.intent)
                    } catch (e: Exception) {
                        YCrashManager.logHandledException(e)
                        ExternalLinkUtil.openLink(this@DeepLinkChooserActivity, url)
                        finish()
                    }
                } else {
                    // Open off-net page directly
                    ExternalLinkUtil.openLink(this@DeepLinkChooserActivity, url)
                    finish()
                }
            }
        } else {
            // deep link type is recognized
            when (deepLinkType) {
                // Post-type links open a single article; if deepLinkUri is null nothing is
                // launched, and the activity still finishes after the when.
                DeepLinkType.TYPE_POST_APP_SCHEMA,
                DeepLinkType.TYPE_POST_BY_PERMALINK,
                DeepLinkType.TYPE_POST_BY_POST_ID,
                DeepLinkType.TYPE_POST_BY_ARTICLE,
                DeepLinkType.TYPE_POST_OFFNET_ARTICLE -> {
                    deepLinkUri?.let { uri ->
                        val url = UrlUtil.sanitize(uri.toString())
                        // Only two types carry an id: the app schema reads the uuid query
                        // parameter, and post-by-id takes the last path segment (for example,
                        // .../p/abc gives "abc"). All other types get "", which forces the URL
                        // path below.
                        val uuid = when (deepLinkType) {
                            DeepLinkType.TYPE_POST_APP_SCHEMA -> uri.getQueryParameter("uuid")
                            DeepLinkType.TYPE_POST_BY_POST_ID -> uri.getLastPathSegment()
                            else -> ""
                        }
                        // A non-blank uuid wins over the URL; with neither, a handled exception is
                        // logged and no article opens.
                        val streamItem = when {
                            uuid.isNullOrBlank() -> {
                                if (url.isNullOrBlank()) {
                                    YCrashManager.logHandledException(
                                        IllegalStateException(
                                            "ShowArticleFromDeepLinkAction cannot be launched without url/uuid"
                                        )
                                    )
                                    // Leaves only the let block, so ArticleActivity is not
                                    // started, but finish() at the end of onCreate still runs.
                                    return@let
                                }
                                ArticleSwipeItem(
                                    url = url,
                                )
                            }

                            else -> ArticleSwipeItem(
                                uuid = uuid,
                            )
                        }
                        // The swipe config holds just this one item, and index 0 selects it as the
                        // starting page.
                        ArticleActivity.Launcher.start(
                            this@DeepLinkChooserActivity,
                            ArticleSwipeConfigProvider(listOf(streamItem), 0),
                            ArticleViewConfigProvider(
                                VideoAutoPlaySettings.autoPlayType(this),
                                false,
                                "newshome",
                                "",
                                1,
                                "deeplink"
                            ),
                            deepLinkType,
                            false
                        )
                    }
                }

                // These types show the stream: the parent activity declared for this one is
                // brought forward with CLEAR_TOP and SINGLE_TOP, and nothing starts if no parent
                // is declared.
                DeepLinkType.TYPE_VIBE_BY_VIBE_ID,
                DeepLinkType.TYPE_VIBE_BY_PERMALINK,
                DeepLinkType.TYPE_DEFAULT -> {
                    // Show the stream
                    val parentIntent = NavUtils.getParentActivityIntent(this)
                    parentIntent?.let {
                        it.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        IntentUtil.addParentStack(this, it)
                        startActivity(it)
                    }
                }
                DeepLinkType.TYPE_APP_DEEP_LINK -> {
                    deepLinkUri?.let { uri ->
                        val destinationType =
                            if (uri.getQueryParameterNames().size > 0) {
                                val typeParam = uri.getQueryParameter("type")
                                typeParam?.let {
                                    DestinationType.values().firstOrNull { it.type == typeParam }
                                }
                            } else {
                                DestinationType.MAIN_STREAM
                            }

                        val destination = when (destinationType) {
                            DestinationType.MAIN_STREAM -> DeepLinkDestination.MainStreamDestination()
                            DestinationType.TOPIC -> {
                                // A topic needs both id and name; if either is missing, the link
                                // falls back instead of building a partial Topic.
                                if (uri.getQueryParameter("id") == null || uri.getQueryParameter("name") == null) {
                                    DeepLinkDestination.FallbackDestination()
                                } else {
                                    val topicId = uri.getQueryParameter("id")!!
                                    val topicName = uri.getQueryParameter("name")!!
                                    val topic = Topic.Builder()
                                        .id(topicId)
                                        .name(topicName)
                                        .build()
                                    DeepLinkDestination.TopicDestination(topic)
                                }
                            }
                            DestinationType.HUB -> {
                                if (uri.getQueryParameter("id") == null) {
                                    DeepLinkDestination.FallbackDestination()
                                } else {
                                    DeepLinkDestination.HubDestination(uri.getQueryParameter("id")!!)
                                }
                            }
                            DestinationType.WEB_HUB -> {
                                // The web hub, external URL and web view cases all require
                                // DeepLinkManager.isValidUrl to accept the URI, and each then
                                // asserts that the url parameter is present.
                                if (DeepLinkManager.isValidUrl(uri)) {
                                    // Also asserts that the url parameter parses as an HttpUrl;
                                    // the name parameter may be null.
                                    val url = uri.getQueryParameter("url")?.toHttpUrlOrNull()!!
                                    val name = uri.getQueryParameter("name")
                                    DeepLinkDestination.WebHubDestination(url, name)
                                } else {
                                    DeepLinkDestination.FallbackDestination()
                                }
                            }
                            DestinationType.EXTERNAL_URL -> {
                                if (DeepLinkManager.isValidUrl(uri)) {
                                    DeepLinkDestination.ExternalUrlDestination(uri.getQueryParameter("url")!!)
                                } else {
                                    DeepLinkDestination.FallbackDestination()
                                }
                            }
                            DestinationType.WEB_VIEW -> {
                                if (DeepLinkManager.isValidUrl(uri)) {
                                    DeepLinkDestination.WebViewDestination(uri.getQueryParameter("url")!!)
                                } else {
                                    DeepLinkDestination.FallbackDestination()
                                }
                            }
                            DestinationType.UPSELL -> DeepLinkDestination.UpsellDestination
                            DestinationType.SETTINGS -> DeepLinkDestination.SettingsDestination
                            DestinationType.FEED_CONFIG -> DeepLinkDestination.FeedConfigDestination
                            DestinationType.DISCOVER -> DeepLinkDestination.DiscoverDestination
                            else -> DeepLinkDestination.FallbackDestination()
                        }

                        // May be null; it is forwarded unchanged to every destination so the
                        // target screen knows where it was opened from.
                        val origin = getIntent().getStringExtra("origin")
                        // Fallback, main stream and upsell all land on MainNavigationActivity;
                        // only main stream and upsell preselect a tab by fragment class name,
                        // while fallback opens it with no tab extra.
                        if (destination is DeepLinkDestination.FallbackDestination ||
                            destination is DeepLinkDestination.MainStreamDestination ||
                            destination is DeepLinkDestination.UpsellDestination
                        ) {
                            val newIntent = Intent(this, MainNavigationActivity::class.java)
                            if (destination is DeepLinkDestination.MainStreamDestination) {
                                newIntent.putExtra("tab_position_key", MainStreamFragment::class.java.name)
                            } else if (destination is DeepLinkDestination.UpsellDestination) {
                                newIntent.putExtra("tab_position_key", ProfileUpsellFragment::class.java.name)
                            }
                            newIntent.putExtra("origin", origin)
                            // Uses CLEAR_TOP alone here, unlike the parent-intent paths, which
                            // also set SINGLE_TOP.
                            newIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(newIntent)
                        } else if (destination is DeepLinkDestination.TopicDestination) {
                            // Topics are shown through ShowTopicAction rather than by starting an
                            // activity directly.
                            ShowTopicAction(destination.topic, origin, 0).execute(ActionContext(this))
                        } else if (destination is DeepLinkDestination.HubDestination) {
                            val hubId = destination.hubId
                            val newIntent = Intent(this, StreamHubActivity::class.java)
                            newIntent.putExtra("HUB_ID_KEY", hubId)
                            newIntent.putExtra("origin", origin)
                            startActivity(newIntent)
                        } else if (destination is DeepLinkDestination.WebHubDestination) {
                            YNewsWebHubActivity.Launcher.start(
                                this@DeepLinkChooserActivity,
                                destination.name,
                                destination.url,
                                origin
                            )
                        } else if (destination is DeepLinkDestination.ExternalUrlDestination) {
                            ExternalLinkUtil.openExternalUrl(this, destination.url)
                        } else if (destination is DeepLinkDestination.WebViewDestination) {
                            val url = destination.url
                            val newIntent = Intent(this, YNewsWebViewActivity::class.java)
                            newIntent.putExtra("content_url_key", url)
                            newIntent.putExtra("origin", origin)
                            startActivity(newIntent)
                        } else if (destination is DeepLinkDestination.SettingsDestination) {
                            val newIntent = Intent(this, SettingsActivity::class.java)
                            newIntent.putExtra("origin", origin)
                            startActivity(newIntent)
                        } else if (destination is DeepLinkDestination.FeedConfigDestination) {
                            val newIntent = Intent(this, FeedConfigActivity::class.java)
                            newIntent.putExtra("origin", origin)
                            startActivity(newIntent)
                        } else if (destination is DeepLinkDestination.DiscoverDestination) {
                            // Discover reuses FeedConfigActivity, and the extra below selects its
                            // discover page instead of the default one.
                            val newIntent = Intent(this, FeedConfigActivity::class.java)
                            newIntent.putExtra("origin", origin)
                            newIntent.putExtra("feed_config_page", "feed_config_discover_page")
                            startActivity(newIntent)
                        }
                    }
                }
                else -> fallbackToParent()
            }

            // Reached for every recognized type except off-network articles, which finish through
            // their own paths above.
            finish()
        }
    }

    /**
     * Logs deep_link_fail with whatever type and data were captured (both null when there was no
     * intent). When offline it opens nothing and simply finishes.
     */
    private fun fallbackToParent() {
        // Show the stream
        deepLinkManager.eventLogger.logEvent("deep_link_fail", DeepLinkManager.createParams(deepLinkType, dataString))
        if (ConnectivityUtil.isConnected(this)) {
            // The parent comes from the manifest's declared parent activity; if none is declared,
            // no activity starts, but the error toast is still scheduled.
            NavUtils.getParentActivityIntent(this@DeepLinkChooserActivity)?.let {
                it.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                IntentUtil.addParentStack(this@DeepLinkChooserActivity, it)
                startActivity(it)
            }
            val toastFactory = DependencyInjector.getInstance().toastFactory()
            // The error toast is posted 500 ms later on the main handler, after the parent launch
            // has been requested and this activity has called finish.
            HandlerUtil.mainHandler.postDelayed(
                { toastFactory.showDeepLinkErrorToast(this) },
                500L
            )
        }
        finish()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
