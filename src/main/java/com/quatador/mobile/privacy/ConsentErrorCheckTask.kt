/*
 * Sets result[0] after super.G exactly as ConsentCheckTask does, but m also calls super.m and
 * keeps the exception in errorHolder.element, so a caller can tell a failure from a false answer.
 */
package com.quatador.mobile.privacy

import android.content.Context
import kotlin.jvm.internal.Ref

class ConsentErrorCheckTask(
    @JvmField val store: ConsentApi,
    @JvmField val config: PrivacyEvent?,
    @JvmField val result: BooleanArray,
    @JvmField val errorHolder: Ref.ObjectRef<Exception?>,
    holder: UriCallback
) : TrapsResponseHandler(store, config, holder) {

    override fun G(context: Context?, response: AgentConfig?) {
        super.G(context, response)
        result[0] = !CmpClient.isHardConsentNeeded(store.context, config)
    }

    override fun m(context: Context?, exception: Exception) {
        super.m(context, exception)
        errorHolder.element = exception
    }
}
