package com.quatador.mobile.shadowfax.adm

import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager

/** The ADM module of the SDK's own (PSA) messages, set up by [ShadowfaxADM]. */
internal class ADMPsaModule(
    shadowfaxNotificationManager: ShadowfaxNotificationManager,
    config: ADMNotificationListenerConfig,
    endpointType: Int
) : ShadowfaxADMNotificationModule(shadowfaxNotificationManager, config, endpointType)
