package labrom.stateside.rt;

/**
 * Stand-in for the StateSide state machine library (not served by any registry): one run of the
 * machine. A state reads the registered objects through {@code f.a} and names the state that
 * comes next with {@link #a}; the scheduler enters it once the current state returns.
 */
public final class MachineRun {
    public final StateSideRegistry f;
    Class<? extends labrom.stateside.noandr.State> next;
    Object nextModel;

    MachineRun(StateSideRegistry registry) {
        f = registry;
    }

    public void a(Class<? extends labrom.stateside.noandr.State> state, Object model) {
        next = state;
        nextModel = model;
    }
}
