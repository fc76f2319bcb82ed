/*
 * Holds a display name and troubleshooting flag, compared by value.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

data class IssueType(val displayName: String, val enableTroubleshooting: Boolean)
