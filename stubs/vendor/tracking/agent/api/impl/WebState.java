// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: the web session of tracked web views, read and written one task at a time.
package vendor.tracking.agent.api.impl;

import vendor.tracking.agent.api.WebSessionInfo;

public final class WebState {
    /** Runs a task on the caller's thread while no other web-state task runs. */
    public static final class BlockingExecutor {
        public synchronized void runBlocking(Runnable task) {
            task.run();
        }
    }

    public final BlockingExecutor executor = new BlockingExecutor();
    public WebSessionInfo sessionInfo;
}
