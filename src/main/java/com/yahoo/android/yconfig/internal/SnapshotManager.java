package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Keeps locking of load/apply latest values in one place.
 */
public final class SnapshotManager {
    public final SnapshotHolder holder;
    public HashMap<PropertyKey, ConfigValue> values = new HashMap<>();
    public final PriorityBlockingQueue<Long> queue = new PriorityBlockingQueue<>();
    public HashMap<String, String> extras = new HashMap<>();
    public HashMap<String, String> tags = new HashMap<>();
    public String version;
    public Timer timer = new Timer();
    public final Object lock = new Object();
    public volatile boolean ready = false;

    public SnapshotManager(SnapshotHolder holder) {
        this.holder = holder;
    }

    public final void applyConfig(
            final HashMap<PropertyKey, ConfigValue> values,
            final HashMap<String, String> extras,
            final List<Long> queue,
            final String version,
            final HashMap<String, String> tags,
            final boolean loadingFromCache) {

        // A null values map leaves the current state untouched, even when other arguments are
        // non-null.
        if (values == null) {
            return;

        }

        synchronized (lock) {
            // Once a snapshot is ready, a late disk load must not overwrite newer network values.
            if (loadingFromCache && ready) {
                // Do not load from disk if memory snapshot is ready.
                return;
            }
            // Pending timed rollout entries are dropped and the old timer cancelled before the new
            // queue is loaded, so no task scheduled for the previous config can fire afterwards.
            this.queue.clear();
            this.timer.cancel();
            this.timer = new Timer();
            if (null != queue) {
                this.queue.addAll(queue);
            }

            // The incoming map is kept as is, not copied, so later changes to it by the caller
            // show up here.
            this.values = values;

            // A cache load replaces only the values; extras, version and tags stay as they were
            // and nothing is published.
            if (!loadingFromCache) {
                if (extras != null) {
                    this.extras = extras;
                }
                if (version != null) {
                    this.version = version;
                }
                if (tags != null) {
                    this.tags = tags;
                }

                publishSnapshot();
            }

            publishAtNextCheckPoint();
            // Set last, inside the lock, so a cache load that tests ready never sees a
            // half-applied config.
            ready = true;
        }
    }

    /**
     * The snapshot refresher (kind 20 of the shrunk dispatch class fresco...wrapper.a, moved here):
     * at the next check point of the queue (a time in milliseconds) the snapshot is published again
     * on the timer, and the check point after it is scheduled in turn.
     */
    final void publishAtNextCheckPoint() {
        final Long next = queue.poll();
        if (next == null) {
            return;
        }
        final Timer scheduledOn = timer;
        scheduledOn.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (timer != scheduledOn) {
                        return;
                    }
                    publishSnapshot();
                    publishAtNextCheckPoint();
                }
            }
        }, Math.max(0L, next - System.currentTimeMillis()));
    }

    public final void publishSnapshot() {
        SnapshotHolder holder = this.holder;
        // Extras, version and tags are read under the lock together with the values.
        HashMap<PropertyKey, Object> flatMap = new HashMap<>();
        com.google.firebase.messaging.o snapshot;
        synchronized (lock) {
            HashMap<String, String> extras = this.extras;
            String version = this.version;
            HashMap<String, String> tags = this.tags;
            // Flatten each config value to its currently effective value.
            Iterator<Map.Entry<PropertyKey, ConfigValue>> iterator = values.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<PropertyKey, ConfigValue> entry = iterator.next();
                PropertyKey key = entry.getKey();
                // getValue may drop expired rollout entries, so building the flat map changes the
                // config values too.
                Object of = entry.getValue().getValue();
                if (key != null) {
                    flatMap.put(key, of);
                }
            }
            snapshot = new com.google.firebase.messaging.o(flatMap, extras, version, tags);
        }
        // Assigned outside the lock; readers of holder.snapshot see either the old or the whole
        // new snapshot.
        holder.snapshot = snapshot;
        if (ConfigManagerImpl.getInternalInstance() != null) {
            ConfigManagerImpl.getInternalInstance().handleLatestSnapshotRefreshed();
        }
    }

}
