/*
 * Tracks which election topics the user follows, loading the id set from SharedStore once at
 * construction and exposing it to page JavaScript through ElectionsJsBridge. Each onClick changes
 * the in-memory set, saves the whole set back, then subscribes or unsubscribes push notifications
 * for that topic. getExistingIds reports the current set to the page as JSON.
 */
package com.yahoo.doubleplay.elections.presentation.viewmodel

import android.arch.lifecycle.ViewModel
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.yahoo.doubleplay.di.DoublePlayInjector
import com.yahoo.doubleplay.notifications.push.handler.PushNotificationHandler
import com.yahoo.doubleplay.store.SharedStore
import org.json.JSONException
import org.json.JSONObject

class ElectionsViewModel : ViewModel() {

    private val sharedStore: SharedStore = DoublePlayInjector.instance().sharedStore()
    private var followedIds: HashSet<String> =
        sharedStore.loadFollowedIds() as HashSet<String> ?: HashSet()

    private val pushHandler: PushNotificationHandler =
        DoublePlayInjector.instance().pushNotificationHandler()

    /**
     * This is an inner class so its methods share the view model's followedIds and stores.
     * toString returns the fixed text "Android".
     */
    inner class ElectionsJsBridge{
        @JavascriptInterface
        @Throws(JSONException::class)
        fun onClick(js: String) {
            // Expects text like {"subscriptionTopic":"t1","subscribe":true}. Malformed JSON or a
            // missing key throws before the set, store or push state change.
            val jsonObject = JSONObject(js)
            val topicId = jsonObject.getString(SUBSCRIPTION_TOPIC_KEY)
            val followElement = jsonObject.getBoolean("subscribe")

            // For an id that is not followed and subscribe false, the set is unchanged, yet it is
            // still saved and unsubscribe still runs.
            if (followElement) followedIds.add(topicId)
            else if (followedIds.contains(topicId)) {
                followedIds.remove(topicId)
            }
            sharedStore.saveFollowedIds(followedIds)

            if (followElement) pushHandler.subscribe(topicId)
            else pushHandler.unsubscribe(topicId)
        }

        @JavascriptInterface
        fun getExistingIds(): String {
            // With ids t1 and t2 followed, this returns {"followedList":["t1","t2"]}. The element
            // order follows HashSet iteration, which is unspecified.
            return Gson().toJson(
                JsonObject().apply {
                    add("followedList", JsonArray().apply{
                        followedIds.forEach { id ->
                            add(if (id == null) JsonNull.INSTANCE else JsonPrimitive(id))
                        }
                    })
                }
            )
        }

        override fun toString() = "Android"
    }

    companion object {
        private const val SUBSCRIPTION_TOPIC_KEY = "subscriptionTopic"
    }
}
