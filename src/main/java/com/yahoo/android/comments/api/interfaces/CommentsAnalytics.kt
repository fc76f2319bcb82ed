package com.yahoo.android.comments.api.interfaces

import android.content.Context
import android.content.Intent

/**
 * The host app's sign-in screen, started when a comments action needs a signed-in user.
 */
interface CommentsAnalytics {
    fun loginIntent(context: Context): Intent
    fun handleLoginResult(context: Context, data: Intent?, resultCode: Int)
}
