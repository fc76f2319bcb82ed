package labrom.stateside.rt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the StateSide state machine library (not served by any registry): runs the
 * machine on its own thread, from a first state through each state the previous one names, until
 * a state names none.
 */
public class Scheduler {
    private final StateSideRegistry registry;
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    Scheduler(StateSideRegistry registry) {
        this.registry = registry;
    }

    public void start(labrom.stateside.noandr.b first, Object model) {
        thread.execute(() -> {
            labrom.stateside.noandr.b state = first;
            Object current = model;
            while (state != null) {
                registry.machine.currentState = state;
                b run = new b(registry);
                state.a(current, run);
                state = run.next == null ? null : registry.machine.stateOf(run.next);
                current = run.nextModel;
            }
        });
    }
}
