package com.quatador.mobile.shadowfax.fcm

import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager

/** The FCM module of the SDK's own (PSA) messages, set up by [ShadowfaxFCM]. */
internal class FCMPsaModule(
    shadowfaxNotificationManager: ShadowfaxNotificationManager,
    config: FCMNotificationListenerConfig,
    endpointType: Int
) : ShadowfaxFCMNotificationModule(shadowfaxNotificationManager, config, endpointType)
