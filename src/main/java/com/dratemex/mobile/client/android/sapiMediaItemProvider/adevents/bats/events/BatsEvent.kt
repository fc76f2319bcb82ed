package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

/**
 * An event exposes a name plus its parameters as a map; the events build it from ordered maps,
 * so the parameters keep the order they were added in.
 */
interface BatsEvent {

    val eventName: String

    val eventParams: Map<*, *>
}
