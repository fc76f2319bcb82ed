package com.yahoo.mobile.client.android.libs.feedback

import androidx.fragment.app.Fragment

/**
 * The user feedback screen's base: only the kinds of contact that its bottom sheets offer; the
 * screen's own content is in no file.
 */
internal abstract class UserFeedbackFragment : Fragment() {
    /** Given: one of the user ids that the app hands the manager; or an e-mail typed in; or none. */
    enum class ContactInfoType { GIVEN_CONTACT_INFO, CUSTOM_EMAIL, ANONYMOUS }
}
