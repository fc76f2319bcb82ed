package labrom.stateside.noandr;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the StateSide state machine library (not served by any registry): the machine's
 * states, one instance of each state class, made on first use, and the state it is in (null
 * before the first run; after a run, the state that ended it).
 */
public class StateMachine {
    public volatile State currentState;
    private final Map<Class<?>, State> states = new HashMap<>();

    public synchronized State stateOf(Class<? extends State> type) {
        State state = states.get(type);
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
