package labrom.stateside.rt;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import labrom.stateside.noandr.StateMachine;

/**
 * Stand-in for the StateSide state machine library (not served by any registry): the objects
 * that states read, registered under their class names, with the machine and its scheduler.
 * {@link #registries} holds one registry per key (the app keys them by application context).
 */
public class StateSideRegistry {
    public static final Map<Object, Object> registries = new HashMap<>();

    public final Map<String, Object> a = new ConcurrentHashMap<>();
    public final StateMachine machine = new StateMachine();
    public final Scheduler scheduler = new Scheduler(this);

    public void register(Object object) {
        a.put(object.getClass().getName(), object);
    }
}
