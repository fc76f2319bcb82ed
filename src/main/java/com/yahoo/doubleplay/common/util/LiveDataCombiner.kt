package com.yahoo.doubleplay.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Joins two list sources and a third source into one list, for the combine lambdas. */
object LiveDataCombiner {
    /**
     * Once all three sources hold a value, sets [mediator] to the first list followed by the
     * second; the third only has to be there. Until then the mediator keeps its value.
     */
    fun combine(
        first: LiveData<List<Any>>,
        second: LiveData<List<Any>>,
        third: LiveData<Any>,
        mediator: MediatorLiveData<List<Any>>
    ) {
        val firstItems = first.value ?: return
        val secondItems = second.value ?: return
        if (third.value == null) return
        mediator.value = firstItems + secondItems
    }
}
