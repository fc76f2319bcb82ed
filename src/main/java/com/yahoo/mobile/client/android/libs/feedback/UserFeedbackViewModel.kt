package com.yahoo.mobile.client.android.libs.feedback

import androidx.lifecycle.ViewModel

/**
 * The feedback choices that the activity's bottom sheets share: the drawing colours and the one
 * picked, the contact choices and the one picked with its kind.
 */
internal class UserFeedbackViewModel : ViewModel() {
    var colorList: List<BottomSheetColorItem>? = null
    var selectedColorIndex: Int = 0
    var contactInfoList: List<BottomSheetContactInfoItem>? = null
    var selectedContactInfo: Int = 0
        private set
    var contactInfoType: UserFeedbackFragment.ContactInfoType? = null
        private set

    fun setSelectContactInfo(position: Int) {
        selectedContactInfo = position
    }

    fun setSelectContactInfoType(type: UserFeedbackFragment.ContactInfoType) {
        contactInfoType = type
    }
}
