/*
 * Shows a debug screen with the cookie header, the push token, the push subscriptions and a link
 * to the notification log, and shares those values as JSON. Each TextItem's onTextChange returns a
 * string and also writes it into its argument when that argument is not null. The cookie and
 * subscription entries start an async fetch on the io scheduler, deliver the result on the main
 * thread into a summary field, and return the previous summary at once. onCreate gives the items
 * list to the injected adapter, and the navigation action passes the same list to
 * DebugShare.share.
 */
package com.yahoo.doubleplay.settings.presentation.view.activity

import adapter.DebugItemAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DividerItemDecoration
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.yahoo.doubleplay.common.network.CookieManager
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.doubleplay.notifications.push.handler.PushNotificationHandler
import com.yahoo.mobile.client.android.yahoo.R
import databinding.ActivityDebugBinding
import debug.DebugItem
import debug.DebugItem.ErrorItem
import debug.DebugItem.SpacerItem
import debug.DebugItem.TextItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class DebugActivity : BaseActivity() {

    @Inject
    lateinit var debugAdapter: DebugItemAdapter

    @Inject
    lateinit var cookieManager: CookieManager

    @Inject
    lateinit var pushNotificationHandler: PushNotificationHandler

    /**
     * Holds the subscription tags joined by ", " (tags a and b give "a, b"). It stays empty until
     * the first fetch succeeds, and the "Subscribed to" entry returns it right away.
     */
    private var subscriptionsSummary: String = ""

    /**
     * Holds the last cookie header for yahoo.com. It is empty until a fetch succeeds, so sharing
     * before then exports an empty string.
     */
    private var cookiesSummary: String = ""

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: ActivityDebugBinding
    /**
     * The lambdas read the lateinit injected fields only when they are invoked, not when this list
     * is built. Every onTextChange call on the Cookies or Subscribed to entry starts a new fetch,
     * even with a null argument. Each fetch is tied to this activity's lifecycle through
     * AutoDispose. Take(1) keeps only the first cookie header emitted.
     */
    val items = listOf(
        TextItem(
            title = "Cookies",
            onTextChange = {
                val url = Uri.parse("https://yahoo.com")
                cookieManager.cookieHeader(url)
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe({ cookies ->
                        cookiesSummary = cookies
                        // This it is the onTextChange argument captured by the callback, so a null
                        // argument means no view is updated.
                        it?.text = cookiesSummary
                    }, { error ->
                        logger.logError(Throwable("Failed to fetch cookies", error))
                    })

                // Shows the last fetched value until the request completes
                cookiesSummary
            }
        ),
        TextItem(
            title = "Push token",
            onTextChange = {
                val token = pushNotificationHandler.shadowfaxModule?.pushToken ?: "Not set"

                it?.text = token
                token
            }
        ),
        TextItem(
            title = "Subscribed to",
            onTextChange = {
                pushNotificationHandler.getSubscriptions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe({ subscriptions ->
                        subscriptionsSummary = subscriptions.joinToString { it.tag }
                        // This it again means the onTextChange argument; the it inside
                        // joinToString is each subscription.
                        it?.text = subscriptionsSummary
                    }, { error ->
                        logger.logError(
                            Throwable("Failed to fetch notification subscriptions", error)
                        )
                    })

                // Shows the last fetched value until the request completes
                subscriptionsSummary
            }
        ),
        TextItem(
            title = "Notifications log",
            onTextChange = {
                val summary = getString(R.string.debug_screen_tap_to_view_details)

                it?.text = summary
                summary
            },
            onTextClick = {
                startActivity(Intent(this, DebugDataActivity::class.java))
            }
        ),
        SpacerItem()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The local binding shadows the field; also assigns the field so later code can reach the
        // views.
        val binding = ActivityDebugBinding.inflate(layoutInflater).also {
            this.binding = it
        }
        setContentView(binding.root)
        setTitle(R.string.debug_screen_title)

        // Shares the items as they stand when tapped, which can be values from earlier fetches.
        setNavigationAction {
            DebugShare.share(this, items)
        }

        binding.rvDebug.apply {
            adapter = debugAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // Submits the fixed list once; rows change later only through the views that onTextChange
        // writes into.
        debugAdapter.submitList(items)
    }

    /**
     * A named companion, so DebugDataActivity can call DebugActivity.DebugShare.share with its own
     * rows.
     */
    companion object DebugShare {
        // Shares the current values of the items as JSON text
        fun share(context: Context, dataItems: List<DebugItem>) {
            // Builds one JSON object per item, keyed by title. For example, a cookie entry and an
            // unset token give [{"Cookies":"..."},{"Push token":"Not set"}].
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                val array = JSONArray()
                dataItems.forEach { item ->
                    when (item) {
                        is TextItem -> {
                            val obj = JSONObject()
                            // Passing null means no view is updated; the Cookies entry returns
                            // the last fetched cookie header value.
                            obj.put(item.title, item.onTextChange(null))
                            array.put(obj)
                        }
                        is ErrorItem -> {
                            val obj = JSONObject()
                            // Every error row uses the same "Error" key, each in its own object,
                            // so repeated errors do not overwrite one another.
                            obj.put("Error", item.message)
                            array.put(obj)
                        }
                        else -> Unit
                    }
                }

                putExtra(Intent.EXTRA_TEXT, array.toString())
                type = "text/plain"
            }

            // With a null title, the chooser shows no heading.
            context.startActivity(Intent.createChooser(shareIntent, null))
        }
    }
}
