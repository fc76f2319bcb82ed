package com.valsatec.fireplace.core.datasource

import com.valsatec.fireplace.core.interfaces.CookieRefreshCallback as RefreshCallback

/** What the remote hands the host's cookie provider when the service refused the user's cookies. */
internal class CookieRefreshCallback(val remote: InteractivityRemote) : RefreshCallback
