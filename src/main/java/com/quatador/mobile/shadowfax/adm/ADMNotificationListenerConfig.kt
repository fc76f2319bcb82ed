package com.quatador.mobile.shadowfax.adm

import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification

/**
 * This is an object to configure Amazon Device Messaging (ADM) PushListenerService
 */
class ADMNotificationListenerConfig private constructor() {

    // the filters for the notifications from PushListenerService to be listened
    internal var ADMFilterList = listOf<ShadowfaxADMNotificationFilter>()

    /**
     * The Builder for ADMNotificationListenerConfig
     */
    class Builder {

        // The config built from this builder is handed this same list rather than a copy, so later
        // adds or clears on the builder show up in every config it has already built.
        internal val ADMFilterList : ArrayList<ShadowfaxADMNotificationFilter> = arrayListOf()

        /**
         * private function to clear out already added notification filter
         */
        private fun resetNotificationFilter() {
            // Each filter is unregistered from SFXADMNotification by its id before the list is
            // cleared, so the notification side is not left holding filters this builder has
            // forgotten.
            ADMFilterList.forEach {
                SFXADMNotification.getInstance().removeNotificationFilter(it.id)
            }
            ADMFilterList.clear()
        }

        /**
         * Add the ADMNotificationFilter to the configuration. Essentially a collection of filter instances are
         * ready to be used to process an incoming notification using the onNotificationReceived callback in the notification listener
         *
         * @param filter the instance of the ADMNotificationFilter to be added
         */
        fun addNotificationFilter(filter: ShadowfaxADMNotificationFilter): Builder {
            ADMFilterList.add(filter)
            return this
        }

        /**
         * Build the ADMNotificationListenerConfig from the added filters
         *
         * @throws IllegalArgumentException if no filter was added
         */
        fun build(): ADMNotificationListenerConfig {
            // An empty builder is rejected, so every built config holds at least one filter.
            if (!ADMFilterList.isNullOrEmpty()) {
                val be = ADMNotificationListenerConfig()
                be.ADMFilterList = ADMFilterList
                return be
            }
            throw IllegalArgumentException("Filters cannot be empty")
        }
    }
}
