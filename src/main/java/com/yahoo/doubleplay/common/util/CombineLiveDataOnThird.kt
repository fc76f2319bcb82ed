/*
 * Observer for the third source that ignores the value it receives and hands all three sources and
 * the mediator to LiveDataCombiner.combine.
 */
package com.yahoo.doubleplay.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class CombineLiveDataOnThird(
    private val first: LiveData<List<Any>>,
    private val second: LiveData<List<Any>>,
    private val third: LiveData<Any>,
    private val mediator: MediatorLiveData<List<Any>>
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        LiveDataCombiner.combine(first, second, third, mediator)
    }
}
