package com.dratemex.video.serverSync.publisher.offsetPublisherStates

import com.dratemex.video.serverSync.publisher.RetryPolicy
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl
import com.dratemex.video.serverSync.publisher.SocketSendTask

/**
 * In this state, the offset publisher tries to send messages through the client
 * server sync socket.
 *
 * @param serverSyncOffsetPublisherImpl the offset publisher
 */
internal class ClientServerSyncState(private val serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl) :
        OffsetPublisherState {

    /**
     * Task to send through client server sync socket.
     *
     * @param payload The string to send
     */
    override fun socketSend(payload: String, callback: (Boolean) -> Unit) {
        // When there is no socket connection the payload is dropped and the callback is never
        // invoked.
        serverSyncOffsetPublisherImpl.socketConnection?.let {
            // Reports success whatever the send result is
            val successCallback = { _: Boolean -> callback(true) }
            // The send runs on the connection's executor, so the callback fires later on that
            // thread, not before this returns.
            it.executor.submit(SocketSendTask(it, payload,successCallback))
        }
    }

    /**
     * Override default state. Update this Offset Publisher's state to [RetryOffsetState].
     *
     * @param randomizedExponentialBackoffRetry the exponential backoff policy
     */
    override fun setRetryPolicy(randomizedExponentialBackoffRetry: RetryPolicy) {
        // The given policy is not stored here; the new state reads its settings from the
        // publisher.
        serverSyncOffsetPublisherImpl.state = RetryOffsetState(serverSyncOffsetPublisherImpl)
    }

    /**
     * Override default state. Update this Offset Publisher's state to [SyncOffsetState] and start sync.
     */
    override fun startSync() {
        // Fails before any state change if the publisher has not been initialized.
        serverSyncOffsetPublisherImpl.assertInitialized()
        val newState = SyncOffsetState(serverSyncOffsetPublisherImpl)
        // The state is swapped before start so anything start triggers is routed through the new
        // state.
        serverSyncOffsetPublisherImpl.state = newState
        newState.start(serverSyncOffsetPublisherImpl.syncInterval)
    }

    /**
     * Override default state. Report an error through the offset publisher.
     *
     * @param message the error reason
     */
    override fun reportError(message: String) {
        serverSyncOffsetPublisherImpl.assertInitialized()
        serverSyncOffsetPublisherImpl.publishError(message)
    }

    /**
     * Asserts that the offset publisher has initialized
     */
    override fun stop() {
        // Stopping from this state has no teardown of its own; it only checks initialization.
        serverSyncOffsetPublisherImpl.assertInitialized()
    }
}
