package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

/**
 * The shrunk name of [ImaSapiBreakFactory] that `android.support.v4.media.session.s` implements:
 * `VideoSdkSetup` hands that object to the SAPI provider config as its IMA break factory.
 */
interface q : ImaSapiBreakFactory
