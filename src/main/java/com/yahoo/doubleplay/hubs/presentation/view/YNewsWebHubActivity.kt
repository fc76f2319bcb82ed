/*
 * Shows a web hub page in a fragment under a toolbar whose title comes from the intent. The
 * companion start method packs the URL, title and origin into intent extras, and onCreate reads
 * them back. onCreate then either reuses a fragment found under a fixed tag or builds a new one
 * from those extras. It also notifies the splash animation manager. When the activity is launched
 * from a notification with a message attached, it starts the confetti feature.
 */
package com.yahoo.doubleplay.hubs.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.doubleplay.common.util.DeviceUtil
import com.yahoo.doubleplay.common.util.ParcelableHttpUrl
import com.yahoo.doubleplay.databinding.ActivityWebhubBinding
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.stream.presentation.view.SplashAnimationManager
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import okhttp3.HttpUrl

@StabilityInferred(parameters = 0)
class YNewsWebHubActivity : Account() {

    /**
     * Taken from the dependency injector in onCreate, so it must not be read before then.
     */
    lateinit var mainStreamSplashAnimationManager: SplashAnimationManager

    lateinit var binding: ActivityWebhubBinding

    override fun onBackPressed() {
        super.onBackPressed()

        handleBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainStreamSplashAnimationManager = DependencyInjector.getInstance().splashAnimationManager

        binding = ActivityWebhubBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // The title is cleared so the action bar shows no title of its own and the toolbar text
        // view below carries the hub title instead.
        title = ""
        with(binding.webhubToolbar) {
            setSupportActionBar(this.toolbar)
            // Enables the up arrow, whose clicks onOptionsItemSelected routes to onBackPressed.
            this@YNewsWebHubActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            DeviceUtil.configureToolbar(this.root)
            toolbarTitle.text = intent?.getStringExtra("ynews_web_activity_title")
        }

        val parcelableHttpUrl: ParcelableHttpUrl? =
            intent.getParcelableExtra("ynews_web_httpurl")
        val hubTitle = intent.getStringExtra("ynews_web_activity_title")
        val origin = intent.getStringExtra("origin")

        // Without a URL there is nothing to load, so the missing extra is logged as a handled
        // exception and the activity is closed.
        if (parcelableHttpUrl == null) {
            YCrashManager.logHandledException(
                IllegalStateException("No url in extras")
            )
            finish()
        } else {
            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(
                "com.yahoo.doubleplay.hubs.presentation.view.j"
            )

            // A fragment already stored under the tag, such as one kept across recreation, is
            // placed back rather than replaced by a new instance.
            if (fragment == null) {
                val yNewsWebHubFragment = YNewsWebHubFragment.create(
                    parcelableHttpUrl.httpUrl,
                    hubTitle,
                    origin
                )
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.webhub_content, yNewsWebHubFragment, "com.yahoo.doubleplay.hubs.presentation.view.j")
                    .commit()
            } else {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.webhub_content, fragment, "com.yahoo.doubleplay.hubs.presentation.view.j")
                    .commit()
            }
        }

        mainStreamSplashAnimationManager.onScreenCreated()

        // check if intent was started from notification to initiate confetti animation
        val isFromNotification = intent?.extras?.getBoolean("com.yahoo.mobile.client.android.yahoo.PostDetails.FROM_NOTIFICATION") ?: false
        val remoteMessage = intent?.extras?.getParcelable<RemoteMessage?>("2003021694com.yahoo.mobile.client.android.yahoo.PostDetails.REMOTE_MESSAGE") as? RemoteMessage
        if (isFromNotification && remoteMessage != null) {
            showConfettiOnNotificationClickFeature(intent, remoteMessage)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation goes through onBackPressed, so it also runs handleBackNavigation.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    internal companion object {
        fun start(context: Context, title: String?, url: HttpUrl, origin: String?) {

            val intent = Intent(context, YNewsWebHubActivity::class.java)
            // HttpUrl is wrapped in ParcelableHttpUrl so onCreate can read it back with
            // getParcelableExtra.
            intent.putExtra(
                "ynews_web_httpurl",
                ParcelableHttpUrl(
                    url
                )
            )
            // A null title becomes an empty string, so the toolbar text is never null when the
            // activity is started here.
            intent.putExtra(
                "ynews_web_activity_title",
                title.orEmpty()
            )
            // Origin may be null and reaches the fragment unchanged.
            intent.putExtra(
                "origin",
                origin
            )
            context.startActivity(intent)
        }
    }
}
