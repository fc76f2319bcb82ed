package labrom.stateside.noandr;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the StateSide state machine library (not served by any registry): the machine's
 * states, one instance of each state class, made on first use.
 */
public class StateMachine {
    private final Map<Class<?>, b> states = new HashMap<>();

    public synchronized b stateOf(Class<? extends b> type) {
        b state = states.get(type);
        if (state == null) {
            try {
                state = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create state " + type.getName(), e);
            }
            states.put(type, state);
        }
        return state;
    }
}
