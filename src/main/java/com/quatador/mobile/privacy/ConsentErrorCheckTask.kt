package com.quatador.mobile.privacy

import android.content.Context
import kotlin.jvm.internal.Ref

/**
 * Like ConsentCheckTask, but an error is also stored in errorHolder so the caller can rethrow or
 * report it after the task ends.
 */
class ConsentErrorCheckTask(
    @JvmField val store: ConsentApi,
    @JvmField val config: PrivacyEvent?,
    @JvmField val result: BooleanArray,
    @JvmField val errorHolder: Ref.ObjectRef<Exception?>,
    holder: ConsentCallbackHolder
) : TrapsResponseHandler(store, config, holder) {

    override fun check(context: Context?, agentConfig: AgentConfig?) {
        super.check(context, agentConfig)
        result[0] = !CmpClient.isHardConsentNeeded(store.context, config)
    }

    override fun onError(context: Context?, exception: Exception) {
        // The base handler runs first; the exception is kept only after it.
        super.onError(context, exception)
        errorHolder.element = exception
    }
}
