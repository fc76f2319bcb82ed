/*
 * Passes each non-null cookie value from the provider to an Rx ObservableEmitter and drops null
 * values without emitting.
 */
package com.yahoo.doubleplay.common.network

import com.yahoo.data.bcookieprovider.BCookieProvider
import com.yahoo.data.bcookieprovider.BCookieData as CookieData
import io.reactivex.rxjava3.core.ObservableEmitter as q

internal class BCookieChangeCallback(private val emitter: q<CookieData>) : (BCookieProvider, CookieData?) -> Unit {
    override fun invoke(instance: BCookieProvider, value: CookieData?) {
        value?.let { emitter.onNext(it) }
    }
}
