/*
 * Drives a cometd client connection through the UNCONNECTED, CONNECTING and CONNECTED states. As a
 * transport listener it copies the advice object of every incoming message into adviceStore.
 * handshake, scheduleReconnect, handleReconnectAdvice and onConnectionFailed read the "interval"
 * and "reconnect" entries to choose between disconnecting, handshaking and retrying. Each attempt
 * is delayed by the advised interval plus the backoff kept in ReconnectScheduler. connect sends
 * /meta/connect only when clientId is set and the state is CONNECTING or CONNECTED.
 */
package com.yahoo.onepush.notification.comet.connection;

import com.google.android.gms.ads.internal.client.m3;
import com.quatador.mobile.platform.phoenix.core.q4;
import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class ConnectionManager implements com.yahoo.onepush.notification.comet.message.MessageListener {
    /**
     * Synchronized list; disconnect copies it under its lock before calling the listeners.
     */
    public final List<ConnectionListener> listeners = Collections.synchronizedList(new ArrayList<ConnectionListener>());
    public final com.yahoo.onepush.notification.comet.channel.ChannelRegistry channels;
    public final com.yahoo.onepush.notification.comet.transport.Transport transport;
    public State state = State.UNCONNECTED;

    public String clientId = null;
    public final q4 adviceStore;
    public final ReconnectScheduler reconnectScheduler;

    //Timers for connection and reconnections
    public Timer connectTimer = new Timer();
    public Timer retryTimer = new Timer();
    /**
     * Takes the value of PushConfig.connectionEnabled when the manager is built; later changes to
     * that setting do not reach this flag.
     */
    public final AtomicBoolean connectionEnabled;

    // possible connection states
    public enum State {
        UNCONNECTED,
        CONNECTING,
        CONNECTED
    }

    public ConnectionManager(final com.yahoo.onepush.notification.comet.channel.ChannelRegistry channels, final com.yahoo.onepush.notification.comet.transport.Transport transport) {
        this.channels = channels;
        this.transport = transport;
        // Adds under the transport's listener lock, so the add is serialized with any other code
        // that synchronizes on that list.
        synchronized (transport.listeners) {
            transport.listeners.add(this);
        }
        adviceStore = new q4(2);
        reconnectScheduler = new ReconnectScheduler();
        connectionEnabled = new AtomicBoolean(com.yahoo.onepush.notification.PushConfig.connectionEnabled);
    }

    public final void disconnect() {
        final ArrayList<ConnectionListener> copy;

        synchronized (listeners) {
            // Listeners are called on a copy, outside the lock, so a listener that adds or removes
            // listeners during onDisconnect does not break the iteration.
            copy = new ArrayList<>(listeners);
        }
        //notify all connection listeners
        for (final ConnectionListener listener : copy) {
            listener.onDisconnect();
        }

        // A /meta/disconnect is sent, and clientId cleared, only when a session may exist;
        // clientId is cleared even if the message cannot be created.
        if (state == State.CONNECTED || state == State.CONNECTING) {
            final com.yahoo.onepush.notification.comet.message.Message message;
            try {
                message = com.yahoo.onepush.notification.comet.message.Message.create("/meta/disconnect", clientId);
                transport.sendAndClose(message);
            } catch (final CreateMessageException e) {
                final String errorMessage = e.getMessage();
                Log.error();
            }

            //Clear client Id
            clientId = null;
        }
        //update state
        state = State.UNCONNECTED;
    }

    public final void handshake() {
        HandshakeTask handshakeTask
                = new HandshakeTask(this);
        //schedule the handshake after the advised interval plus the backoff
        final String advice = adviceStore.a("interval");
        // Negative intervals clamp to 0, so interval "-5" with backoff 2000 schedules the
        // handshake after 2000 ms. A non-integer advice value makes Integer.parseInt throw
        // NumberFormatException here.
        int delay = Integer.parseInt(advice);
        if (delay <= 0) delay = 0;
        final ReconnectScheduler scheduler = reconnectScheduler;
        scheduler.timer.schedule(new ScheduledTask(handshakeTask), delay + scheduler.backoff);
    }

    public final synchronized void scheduleReconnect(final boolean doSequentialBackoff) {
        // A cancelled Timer cannot be reused, so each call replaces it; a call within 10 ms of the
        // previous one drops the earlier pending retry.
        retryTimer.cancel();
        retryTimer = new Timer();
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final ReconnectScheduler scheduler = reconnectScheduler;
                if (doSequentialBackoff) {
                    // The backoff rises inside the task, before the delay is computed, so a
                    // sequential retry already waits with the larger backoff.
                    scheduler.increaseBackoff();
                }
                final m3 connectTask = new m3(ConnectionManager.this, 3);
                int interval = Integer.parseInt(adviceStore.a("interval"));
                if (interval <= 0) interval = 0;
                scheduler.timer.schedule(new ScheduledTask(connectTask), interval + scheduler.backoff);
            }
        }, 10);
    }

    public final void connect() {
        final boolean isClientIdMissing = clientId == null || clientId.isEmpty();
        // A connect request needs a CONNECTING or CONNECTED state and a client id.
        if((state != State.CONNECTING && state != State.CONNECTED) || isClientIdMissing) {
            Objects.toString(state);
            Objects.toString(channels);
            Log.debug();
            return;
        }

    // The ConnectListener is attached before the send, so it is already in place when the
    // /meta/connect reply arrives.
    channels.getChannel("/meta/connect").addListener(
            new com.yahoo.onepush.notification.comet.channel.ConnectListener(this)
    );
    final com.yahoo.onepush.notification.comet.message.Message message;
        try {
        message = com.yahoo.onepush.notification.comet.message.Message.create("/meta/connect", clientId);
        transport.send(message);
    } catch (final CreateMessageException e) {
        final String errorMessage = e.getMessage();
        Log.error();
        // The retry task runs about 10 ms later, so it normally reads the backoff after the
        // increase on the next line, even though no sequential backoff is requested.
        scheduleReconnect(false);
        reconnectScheduler.increaseBackoff();
    }
}

    public final void handleReconnectAdvice() {
        final String reconnectAdvice = adviceStore.a("reconnect");
        // Switching on a null advice string throws NullPointerException.
        switch (reconnectAdvice) {
            case "none":
                disconnect();
                break;
            case "handshake":
                // The backoff is reset, so a server-requested handshake waits only for the advised
                // interval.
                reconnectScheduler.backoff = 0;
                handshake();
                break;
            case "retry":
                scheduleReconnect(true);
                break;
            default:
                adviceStore.a("reconnect");
                Log.error();
                break;
        }
    }

    @Override
    public final void onMessage(final com.yahoo.onepush.notification.comet.message.Message incomingMessage) {
        // Each advice entry is stored as a string through optString, so {"interval":0} becomes
        // "0". Later advice overwrites matching keys, and keys it omits keep their earlier values.
        final JSONObject advice = incomingMessage.json.optJSONObject("advice");
        if (advice != null) {
            final Iterator<String> keys = advice.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                if (key != null) {
                    final String value = advice.optString(key);
                    if (value != null) {
                        ((ConcurrentMap) adviceStore.a).put(key, value);
                    }
                }
            }
        }
    }

    @Override
    public final void onError(final com.yahoo.onepush.notification.comet.message.Message faultyMessage, final CometException exception) {
        // Only a socket timeout forces the "reconnect" advice to "handshake", so the next
        // handleReconnectAdvice or onConnectionFailed starts a new handshake; other errors leave
        // the advice unchanged.
        if (exception.getCause() instanceof SocketTimeoutException) {
            ((ConcurrentMap) adviceStore.a).put("reconnect", "handshake");
        }
    }

    public final void onConnectionFailed() {
        final String reconnectAdvice = adviceStore.a("reconnect");
        if ("none".equals(reconnectAdvice)) {
            disconnect();
        } else {
            // handshake computes its delay before the backoff is raised, so this attempt waits
            // with the old backoff and only the next attempt uses the larger value.
            state = State.UNCONNECTED;
            handshake();
            reconnectScheduler.increaseBackoff();
        }
    }

    /**
     * Replaces connectTimer under this object's monitor, the same one scheduleReconnect holds, so
     * a new timeout cancels any pending ConnectTask.
     */
    public final void scheduleConnect(final int connectTimeout) {
        synchronized(this) {
            connectTimer.cancel();
            connectTimer = new Timer();
            connectTimer.schedule(new ConnectTask(this), connectTimeout);
        }
    }

}
