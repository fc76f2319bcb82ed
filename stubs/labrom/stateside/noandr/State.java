package labrom.stateside.noandr;

/**
 * Stand-in for the StateSide state machine library (not served by any registry): a state. It
 * gets the model the machine carries and the running machine, through which it moves on.
 */
public interface State {
    Object a(Object model, labrom.stateside.rt.MachineRun machine);
}
