/*
 * Label, icon and troubleshooting flag for one bottom sheet row. The icon is 0 when the
 * constructor takes none, and only the IssueType constructor sets the flag, copying it from the
 * issue type.
 */
package com.yahoo.mobile.client.android.libs.feedback

import com.yahoo.mobile.client.android.libs.feedback.utils.IssueType

open class BottomSheetItem {
    val content: String
    val iconResourceId: Int
    var isTroubleshootingEnabled = false

    internal constructor(content: String) {
        this.content = content
        iconResourceId = 0
    }

    constructor(
        iconResourceId: Int,
        content: String
    ) {
        this.content = content
        this.iconResourceId = iconResourceId
    }

    constructor(issueType: IssueType) {
        iconResourceId = 0
        content = issueType.displayName
        isTroubleshootingEnabled = issueType.enableTroubleshooting
    }
}
