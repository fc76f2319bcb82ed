package com.quatador.mobile.shadowfax

import com.quatador.mobile.shadowfax.messaging.util.SFXCoreUtils

/** The push manager's callback for the Firebase token agent; the agent's completion is the token. */
interface IFirebaseTokenCallback : SFXCoreUtils.FirebaseTokenAgent.TokenListener {
    fun onTokenReceived(token: String?)

    fun onTokenAgentInvoked()

    fun onError(errorCode: Int)

    override fun onComplete(token: String) = onTokenReceived(token)
}
