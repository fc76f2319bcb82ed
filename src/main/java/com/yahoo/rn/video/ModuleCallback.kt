/*
 * Dispatches one function object on its `kind` number: kinds 0 and 1 turn PiP callbacks into
 * module events, 2, 3, 11, 12, 13 and 20 hand tasks to the module, and 4 to 17 look up a player by
 * string id and send it a command, tear it down or read its status. Kind 18 creates and registers
 * a player, and kind 19 reports PiP support. Any other kind resolves a promise with image info.
 * The casts tie each kind to one shape of `target` and `arg`, and a mismatch throws
 * ClassCastException.
 */
package com.yahoo.rn.video

import android.content.ContextWrapper
import androidx.compose.foundation.text.input.internal.v1
import androidx.compose.material3.bj
import expo.modules.kotlin.exception.Exceptions

// Backs the module's events, JS functions and promise results; `kind` selects the behaviour.
class ModuleCallback(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Returns Unit for command kinds and null when a player lookup misses. Kinds 10, 18 and 19
     * return a status map, the new player id and a Boolean.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // `arg` must be a non-null Boolean here, because a null or another type throws
                // before any event is sent.
                val active = arg as Boolean
                (target as YahooVideoModule).sendEvent("onPipModeChanged", mapOf("active" to active))
                Unit
            }
            1 -> {
                val action = arg as String
                (target as YahooVideoModule).sendEvent("onPipAction", mapOf("action" to action))
                Unit
            }
            2 -> {
                val module = target as YahooVideoModule
                // Without a context from `appContext.b.f()` this throws ReactContextLost, and no
                // task is run.
                val context = module.appContext.b.f() ?: throw Exceptions.ReactContextLost()
                module.runTask(BoundTask(0, module, context))
                Unit
            }
            3 -> {
                val module = target as YahooVideoModule
                module.runTask(ModuleTask(module, 1))
                Unit
            }
            4 -> {
                // For the array kinds, element 0 is the player id and element 1 is the payload.
                val args = arg as Array<*>
                val id = args[0]
                // Any Number is accepted and widened, so an Int 5 from JS becomes 5.0.
                val value = (args[1] as Number).toDouble()
                // The `return null` leaves invoke itself, so an unknown id yields null instead of
                // Unit and no command runs.
                val player = (target as YahooVideoModule).players[id as String] ?: return null
                player.execute(com.quatador.mobile.ads.sponsoredmoments.prefetch.a(value, 3))
                Unit
            }
            5 -> {
                val args = arg as Array<*>
                val id = args[0]
                val flag = args[1] as Boolean
                val player = (target as YahooVideoModule).players[id as String] ?: return null
                player.execute(bj(flag, 3))
                Unit
            }
            6 -> {
                val args = arg as Array<*>
                val id = args[0]
                val flag = args[1] as Boolean
                val player = (target as YahooVideoModule).players[id as String] ?: return null
                player.execute(bj(flag, 2))
                Unit
            }
            7 -> {
                val args = arg as Array<*>
                val id = args[0]
                val value = (args[1] as Number).toDouble()
                val player = (target as YahooVideoModule).players[id as String] ?: return null
                player.execute(com.quatador.mobile.ads.sponsoredmoments.prefetch.a(value, 1))
                Unit
            }
            8 -> {
                val args = arg as Array<*>
                val id = args[0] as String
                // Unlike kinds 4 to 7 and 14 to 17, this lookup goes through `findPlayer` rather
                // than reading the `players` map directly.
                val player = (target as YahooVideoModule).findPlayer(id) ?: return null
                player.execute(com.quatador.mobile.ads.yahooaxidmanager.utils.SwitchFunction(13))
                Unit
            }
            9 -> {
                val args = arg as Array<*>
                val id = args[0] as String
                // The player is removed from the map before teardown, so a repeated call with the
                // same id returns null and does not tear down twice.
                val player = (target as YahooVideoModule).players.remove(id) ?: return null
                player.teardown(androidx.compose.foundation.contextmenu.j(player, false, 5))
                Unit
            }
            10 -> {
                val args = arg as Array<*>
                val id = args[0] as String
                val player = (target as YahooVideoModule).findPlayer(id)
                (player?.session?.status ?: PlaybackStatus.EMPTY).toMap()
            }
            11 -> {
                val args = arg as Array<*>
                // Element 0 is eligibility and element 1 is orientation, even though they are read
                // in the reverse order.
                val vertical = args[1] as Boolean
                val eligible = args[0] as Boolean
                val module = target as YahooVideoModule
                val activity = module.appContext.c()
                module.runTask(ActivityFlagsTask(activity, eligible, vertical))
                Unit
            }
            12 -> {
                val args = arg as Array<*>
                val playing = args[0] as Boolean
                val module = target as YahooVideoModule
                val activity = module.appContext.c()
                module.runTask(ActivityFlagTask(activity, playing))
                Unit
            }
            13 -> {
                val args = arg as Array<*>
                val value = args[0] as String
                val module = target as YahooVideoModule
                val activity = module.appContext.c()
                module.runTask(BoundTask(1, activity, value))
                Unit
            }
            14 -> {
                val args = arg as Array<*>
                val id = args[0]
                val map = args[1] as Map<*, *>
                val player = (target as YahooVideoModule).players[id as String] ?: return null
                val source = com.yahoo.android.yconfig.internal.data.a.z(map)
                player.execute(com.facebook.react.animated.l(source, 14))
                Unit
            }
            15 -> {
                val args = arg as Array<*>
                val id = args[0] as String
                val player = (target as YahooVideoModule).players[id] ?: return null
                player.execute(com.quatador.mobile.ads.yahooaxidmanager.utils.SwitchFunction(18))
                Unit
            }
            16 -> {
                val args = arg as Array<*>
                val id = args[0] as String
                val player = (target as YahooVideoModule).players[id] ?: return null
                player.execute(com.quatador.mobile.ads.yahooaxidmanager.utils.SwitchFunction(17))
                Unit
            }
            17 -> {
                val args = arg as Array<*>
                val id = args[0] as String
                val player = (target as YahooVideoModule).players[id] ?: return null
                player.execute(com.quatador.mobile.ads.yahooaxidmanager.utils.SwitchFunction(19))
                Unit
            }
            18 -> {
                val module = target as YahooVideoModule
                // Prefer the current activity, fall back to the React application context.
                val context: ContextWrapper = module.appContext.c()
                    ?: module.appContext.b.f()
                    ?: throw Exceptions.ReactContextLost()
                // `incrementAndGet` is atomic, so concurrent calls each get a distinct counter
                // value for building the id.
                val id = android.support.v4.media.d.l(module.idCounter.incrementAndGet(), "yv-")
                // A player created here is what later kinds find through the `players` map, using
                // the id returned below as the JS handle.
                module.players[id] = PlayerStateReporter(
                    context,
                    v1(4, module, id),
                    com.quatador.mobile.ads.yahooaxidmanager.utils.SwitchFunction(9)
                )
                id
            }
            19 -> {
                val module = target as YahooVideoModule
                // The context may be null here, and hasPipFeature then returns false, as it also
                // does below Android O.
                val context: ContextWrapper? = module.appContext.c() ?: module.appContext.b.f()
                PipController.hasPipFeature(context)
            }
            20 -> {
                (target as YahooVideoModule).runTask(StatelessTask.INSTANCE)
                Unit
            }
            else -> {
                // Every kind outside 0 to 20 lands here, and `target` must be the promise. A null
                // `arg` resolves the promise with null.
                val info = arg as ImageInfo?
                val promise = target as expo.modules.kotlin.l
                promise.resolve(
                    info?.let {
                        // Only uri, width and height are copied into the resolved map.
                        mapOf("uri" to it.uri, "width" to it.width, "height" to it.height)
                    }
                )
                Unit
            }
        }
    }
}
