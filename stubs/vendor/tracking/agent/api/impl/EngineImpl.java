// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: runs its tasks in order on one background thread and holds what they
// leave (the app property, direct and location events, the web state).
package vendor.tracking.agent.api.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vendor.tracking.agent.api.Engine;

public final class EngineImpl implements Engine {
    /** The queue that events go through once the engine is initialized. */
    public static final class TaskQueue {
        private final ExecutorService executor;

        TaskQueue(ExecutorService executor) {
            this.executor = executor;
        }

        public void enqueue(Runnable task) {
            executor.execute(task);
        }
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final WebState webState = new WebState();
    public volatile TaskQueue eventQueue;
    public volatile Integer property;
    public final List<Map<String, Object>> directEvents = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> locationEvents = Collections.synchronizedList(new ArrayList<>());

    public synchronized void ensureInitialized() {
        if (eventQueue == null) {
            eventQueue = new TaskQueue(executor);
        }
    }

    public void runTask(Runnable task) {
        executor.execute(task);
    }
}
