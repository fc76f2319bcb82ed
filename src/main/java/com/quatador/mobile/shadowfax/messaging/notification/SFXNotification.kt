package com.quatador.mobile.shadowfax.messaging.notification

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * One push service's messages (FCM RemoteMessage, ADM Intent): its token, the listeners told of
 * each message and of the token, and the filters that hand a message whose JSON payload holds a
 * path (with a value, if the filter asks for one) to the filter's listener.
 */
abstract class SFXNotification<T> {
    @Volatile
    var token: String? = null

    val pushToken: String?
        get() = token

    private val filters: MutableMap<String, SFXNotificationFilter<T>> = ConcurrentHashMap()
    private val listeners: MutableMap<String, SFXNotificationListener<T>> = ConcurrentHashMap()

    /** @return the id under which the filter is kept */
    fun addNotificationFilter(filter: SFXNotificationFilter<T>): String {
        val id = UUID.randomUUID().toString()
        filters[id] = filter
        return id
    }

    fun removeNotificationFilter(id: String) {
        filters.remove(id)
    }

    fun addNotificationListener(tag: String, listener: SFXNotificationListener<T>) {
        listeners[tag] = listener
    }

    fun removeNotificationListener(tag: String) {
        listeners.remove(tag)
    }

    fun notifyIntegrationType(isAutomatic: Boolean) {
        for (listener in listeners.values) listener.onIntegrationTypeUpdate(isAutomatic)
    }

    fun notifyNotificationStatus(isAllowed: Boolean) {
        for (listener in listeners.values) listener.onAppNotificationPermissionStatusChange(isAllowed)
    }

    fun notifyTokenRefresh(token: String) {
        for (listener in listeners.values) listener.onTokenRefresh(token)
    }

    /**
     * Tells every listener of the message, then hands it to each filter that matches its payload
     * (the default filter last); a message that none matches goes to the listeners as unhandled.
     */
    fun notificationReceived(message: T) {
        for (listener in listeners.values) listener.onNotificationReceived(message)
        val json = convertToJson(message)
        var handled = false
        if (json != null) {
            val all = ArrayList(filters.values)
            defaultNotificationFilter()?.let { all.add(it) }
            for (filter in all) {
                if (matches(json, filter)) {
                    filter.filterListener.onNotificationFiltered(message)
                    handled = true
                }
            }
        }
        if (!handled) {
            for (listener in listeners.values) listener.onUnhandledNotification(message)
        }
    }

    private fun matches(json: JSONObject, filter: SFXNotificationFilter<T>): Boolean {
        var node: Any? = json
        for (key in filter.pathList) {
            node = when (node) {
                is JSONObject -> node.opt(key)
                is JSONArray -> key.toIntOrNull()?.let { node.opt(it) }
                is String -> runCatching { JSONObject(node).opt(key) }.getOrNull()
                else -> null
            }
            if (node == null || node == JSONObject.NULL) return false
        }
        return filter.equal == null || filter.equal == node.toString()
    }

    protected abstract fun defaultNotificationFilter(): SFXNotificationFilter<T>?

    abstract fun tokenRefreshed(token: String)

    protected abstract fun convertToJson(message: T): JSONObject?
}
