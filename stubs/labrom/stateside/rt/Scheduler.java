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

    public void start(labrom.stateside.noandr.State first, Object model) {
        thread.execute(() -> {
            labrom.stateside.noandr.State state = first;
            Object current = model;
            while (state != null) {
                registry.machine.currentState = state;
                MachineRun run = new MachineRun(registry);
                state.a(current, run);
                state = run.next == null ? null : registry.machine.stateOf(run.next);
                current = run.nextModel;
            }
        });
    }
}
