package agent

import android.content.Context
import com.quatador.mobile.shadowfax.UserAgentUtil

/** The app's user agent, which the related stories requests send. */
class UserAgent(context: Context) {
    val value: String = UserAgentUtil.getUserAgent(context)
}
