/*
 * Re-exposes five string resource ids from R as static fields, so Java code can name them through
 * this object.
 */
package resources

import com.yahoo.mobile.client.android.yahoo.R

/** The sign-in and comment screens' strings. */
object StringResources {
    @JvmField val error_logging_in_with_yahoo = R.string.error_logging_in_with_yahoo
    @JvmField val nux_login_error_invalid_yahoo_auth_data = R.string.nux_login_error_invalid_yahoo_auth_data
    @JvmField val generic_error_message = R.string.generic_error_message
    @JvmField val generic_error_message_no_retry = R.string.generic_error_message_no_retry
    @JvmField val article_comments_removed_confirmation = R.string.article_comments_removed_confirmation
}
