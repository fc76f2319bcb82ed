package com.quatador.mobile.platform.phoenix.core

import com.quatador.mobile.privacy.PrivacyLinkItem
import java.lang.ref.WeakReference

/**
 * Opens the legal link that the terms screen was started for: the terms (launch type 100) or the
 * privacy policy (any other), taken from the user's privacy links by their keys.
 */
class LegalLinkCallback(activity: TermsAndPrivacyActivity, private val launchType: Int) {
    private val activityRef = WeakReference(activity)

    fun onLinks(links: List<PrivacyLinkItem>?) {
        val activity = activityRef.get() ?: return
        if (activity.isFinishing) return
        val key = if (launchType == 100) "terms" else "privacy"
        // A missing link is an invalid one: the screen shows its error.
        activity.openLegalLink(links?.firstOrNull { it.key == key }?.url ?: "")
    }
}
