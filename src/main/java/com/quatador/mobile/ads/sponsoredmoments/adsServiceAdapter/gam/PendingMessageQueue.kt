/*
 * Holds a bounded, thread-safe first-in-first-out buffer of JSON messages meant for a GAM post
 * message handler. The buffer is filled through the companion's addPendingMessage, which stores a
 * copy of each message. When the buffer is full, that method evicts the oldest message first.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.util.Log
import kotlinx.coroutines.Job
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicBoolean

class PendingMessageQueue {

    internal var postMessageHandler: GamDynamicCreativeHandler.GamPostMessageHandler? = null
    /**
     * The oldest message sits at the head, and the initial capacity equals the cap that inserts
     * enforce.
     */
    private val pendingMessages = ArrayDeque<JSONObject>(32)
    /**
     * Guards every access to pendingMessages.
     */
    private val lock = Any()
    private val hasStarted = AtomicBoolean(false)
    private var job: Job = Job()

    companion object {
        private val logTag = PendingMessageQueue::class.java.simpleName

        // Stores a copy of the message, dropping the oldest ones once 32 are queued
        fun addPendingMessage(queue: PendingMessageQueue, obj: JSONObject) {
            try {
                // Round-tripping through a string gives an independent copy, so later edits by the
                // caller do not reach the queued message; if parsing fails, the message is dropped
                // and only a warning is logged.
                val clone = JSONObject(obj.toString())
                synchronized(queue.lock) {
                    // The copy is made before taking the lock, so only the deque update is
                    // serialized; with 32 queued, one removal and then the add leave the size at
                    // 32.
                    while (queue.pendingMessages.size >= 32) {
                        queue.pendingMessages.removeFirst()
                    }
                    queue.pendingMessages.addLast(clone)
                }
            } catch (e: JSONException) {
                Log.w(logTag, "Failed to add pending message with ${e.message}")
            }
        }
    }


}
