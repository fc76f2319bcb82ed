/*
 * Holds the numbered main-thread steps behind Didomi events and the consent UI state. Kinds 0 to
 * 11 take a ConsentStore and either re-read Didomi into it, set one surface's visibility, or set
 * surfaceVisible and then re-read. Kinds 12 and 13 take a ConsentUiSnapshot and return a pair of
 * the next snapshot and a list of events. Kind 14 and the default turn a map entry or a byte into
 * text. readDidomiSnapshot supplies the reading, and DidomiEventListener picks the kind for each
 * event.
 */
package com.yahoo.ynews.nativeconsent

import io.didomi.sdk.Didomi

/**
 * Main-thread actions applied to the [ConsentStore] or to a [ConsentUiSnapshot], selected by [kind].
 */
internal class DidomiActionLambda(
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // Kinds 0, 1 and 9 only refresh the reading; a null reading is passed when Didomi is
            // not ready or a query throws.
            0 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.applyReading(readDidomiSnapshot())
                    }
                }

            1 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.applyReading(readDidomiSnapshot())
                    }
                }

            // The applySurface kinds pair up as show and hide: notice 8 and 2, preferences 7 and
            // 5, widget 3 and 11.
            2 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.applySurface(
                            DidomiSurface.NOTICE,
                            false
                        )
                    }
                }

            3 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.applySurface(
                            DidomiSurface.WIDGET,
                            true
                        )
                    }
                }

            // Kinds 4 and 6 mark the surface visible before reading, and kind 10 marks it hidden,
            // so the reading is applied with the new flag already set.
            4 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.surfaceVisible = true
                        store.applyReading(readDidomiSnapshot())
                    }
                }

            5 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.applySurface(
                            DidomiSurface.PREFERENCES,
                            false
                        )
                    }
                }

            6 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.surfaceVisible = true
                        store.applyReading(readDidomiSnapshot())
                    }
                }

            7 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.applySurface(
                            DidomiSurface.PREFERENCES,
                            true
                        )
                    }
                }

            8 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.applySurface(
                            DidomiSurface.NOTICE,
                            true
                        )
                    }
                }

            9 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.applyReading(readDidomiSnapshot())
                    }
                }

            10 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.surfaceVisible =
                            false
                        store.applyReading(readDidomiSnapshot())
                    }
                }

            11 ->
                {
                    val store = arg as ConsentStore
                    return Unit.also {
                        store.applySurface(
                            DidomiSurface.WIDGET,
                            false
                        )
                    }
                }

            // Marks the GUCE launch as started without emitting any event; the other fields are
            // copied unchanged.
            12 ->
                {
                    val snapshot = arg as ConsentUiSnapshot
                    return Pair(
                        snapshot.copy(
                            guceLaunching = true
                        ),
                        emptyList<Any>()
                    )
                }

            13 ->
                {
                    val current = arg as ConsentUiSnapshot
                    // A launch becomes stalled only if it has started, is not yet showing and is
                    // not already stalled, so LaunchStalledEvent is emitted once. For example,
                    // launching=true, showing=false and stalled=false gives stalled=true with one
                    // event. A second call then returns the snapshot unchanged with no events.
                    return if (current.guceLaunching && !current.guceShowing && !current.guceLaunchStalled
                    ) {
                                Pair(
                                    current.copy(
                                        guceLaunchStalled = true
                                    ),
                                    listOf<Any>(LaunchStalledEvent.INSTANCE)
                                )
                            } else {
                                Pair(current, emptyList<Any>())
                            }
                }

            14 ->
                {
                    val entry = arg as Map.Entry<*, *>
                    // Formats an entry as key=value, e.g. an entry with key a and value 1 gives
                    // "a=1"; a null key or value prints as null.
                    return "${entry.key}=${entry.value}"
                }

            else ->
                {
                    val byte = arg as Byte
                    // Gives two lowercase hex digits per byte: 10 gives "0a" and -1 gives "ff",
                    // since the formatter treats a negative byte as unsigned.
                    return "%02x".format(byte)
                }
        }
    }
}

/** Reads the current regulation and user status, or null when Didomi is not ready or a read fails. */
private fun readDidomiSnapshot(): DidomiReading? {
    val didomi = Didomi.getInstance()
    // The query objects are built first but only invoked when Didomi is ready.
    val ready = didomi.isReady()
    val regulation = DidomiQueryFunction(didomi, 2)
    val needsUserStatus = DidomiQueryFunction(didomi, 3)
    return if (ready) {
        try {
            DidomiReading(regulation() as String?, needsUserStatus() as Boolean?)
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }
}
