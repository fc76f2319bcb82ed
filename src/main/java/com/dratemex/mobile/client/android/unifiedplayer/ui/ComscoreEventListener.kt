package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.dratemex.mobile.client.android.comscore.SnoopyWarningLogger

/**
 * The Comscore extent's warning logger: each Comscore failure goes to Snoopy as a warning of the
 * player SDK's site (code 39, the Comscore code of the SDK's warnings).
 */
class ComscoreEventListener(private val playerSdk: UnifiedPlayerManager) : SnoopyWarningLogger {
    override fun logSnoopyWarning(throwable: Throwable) {
        playerSdk.logWarningToSnoopy(playerSdk.siteId, "$throwable Comscore measurement failed", "39")
    }
}
