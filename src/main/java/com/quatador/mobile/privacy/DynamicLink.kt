/*
 * Wraps one PrivacyLinkItem as a PrivacyUtils with data-class equality.
 */
package com.quatador.mobile.privacy

data class DynamicLink(@JvmField val item: PrivacyLinkItem) : PrivacyUtils()
