/*
 * Names the two push notification backends: production and staging.
 */
package com.yahoo.doubleplay.notifications.push.domain

enum class PushNotificationsBackend {
    PRODUCTION,

    STAGING
}
