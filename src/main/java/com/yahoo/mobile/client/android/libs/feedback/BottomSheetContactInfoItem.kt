/*
 * Bottom sheet entry whose label is paired with a contact info type.
 */
package com.yahoo.mobile.client.android.libs.feedback

internal class BottomSheetContactInfoItem(
    content: String,
    val contactInfoType: UserFeedbackFragment.ContactInfoType
) : BottomSheetItem(content)
