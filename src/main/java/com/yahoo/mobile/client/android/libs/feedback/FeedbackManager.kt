package com.yahoo.mobile.client.android.libs.feedback

/**
 * The feedback SDK's one instance: the user ids that the app offers as contacts, and the one the
 * user picked.
 */
class FeedbackManager private constructor() {
    var userList: List<String>? = null
    private var selectedUserId: String? = null

    fun setSelectedUserId(userId: String) {
        selectedUserId = userId
    }

    fun getSelectedUserId(): String? = selectedUserId

    companion object {
        private val instance = FeedbackManager()

        @JvmStatic
        fun getInstance(): FeedbackManager = instance
    }
}
