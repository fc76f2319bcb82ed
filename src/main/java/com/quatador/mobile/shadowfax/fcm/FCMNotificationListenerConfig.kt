package com.quatador.mobile.shadowfax.fcm

import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

class FCMNotificationListenerConfig private constructor() {
    /**
     * This method can be used to list filters for which the registering applications want to receive the push
     * notification.
     *
     * @return {@link #FCMFilterList}
     */
    internal var FCMFilterList: List<ShadowfaxFCMNotificationFilter> = emptyList()

    /**
     * Collects filters; build rejects an empty list, so at least one filter must be added first.
     */
    class Builder {
        internal val FCMFilterList = ArrayList<ShadowfaxFCMNotificationFilter>()

        /*
        Removes listener for removing all added filters and listeners
         */
        private fun resetNotificationFilter(): Builder {
            var i = 0
            while (i < FCMFilterList.size) {
                val filterId = FCMFilterList[i].id
                // Unregisters each filter by the id it was given on registration; filters never
                // registered still carry their default id.
                SFXFCMNotification.getInstance().removeNotificationFilter(filterId)
                i++
            }
            FCMFilterList.clear()
            return this
        }

        /**
         * This method can be used to add a filter in the listeners list to receive callback updates.
         * @return A reference to the Builder instance.
         */
        fun addNotificationFilter(shadowfaxFCMNotificationFilter: ShadowfaxFCMNotificationFilter): Builder {
            FCMFilterList.add(shadowfaxFCMNotificationFilter)
            return this
        }

        /**
         * This method can be used to set the listeners after accumulating all required params.
         * @return The config holding the added filters.
         */
        fun build(): FCMNotificationListenerConfig {
            require(!FCMFilterList.isEmpty()) { "Filters cannot be empty" }
            val listenerConfig = FCMNotificationListenerConfig()
            // Hands over the builder's own ArrayList rather than a copy, so later adds or clears
            // on the builder show up in this config too.
            listenerConfig.FCMFilterList = FCMFilterList
            return listenerConfig
        }
    }
}
