package com.yahoo.doubleplay.common.util

import io.reactivex.rxjava3.functions.Consumer

class StateLogger<T : Any> : Consumer<T> {
    override fun accept(t: T) {
        // The cast throws ClassCastException for anything but AppVisibility.State, whatever T is.
        val state = t as AppVisibility.State
        // The state is only turned into text; nothing else is done with it
        state.toString()
    }

    companion object {
        val instance = StateLogger<AppVisibility.State>()
    }
}
