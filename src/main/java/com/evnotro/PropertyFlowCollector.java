/*
 * Receives each value a Kotlin flow emits and passes it to a PropertyBridge under a fixed key,
 * either with the value or with null, depending on kind. emit never suspends: it calls
 * onPropertyChanged directly and then returns Unit.INSTANCE.
 */
package com.evnotro;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class PropertyFlowCollector implements FlowCollector {
    /** 0 forwards each emission without its value, any other value forwards the emitted value. */
    public final int kind;
    public final PropertyBridge target;
    public final String key;

    public PropertyFlowCollector(PropertyBridge target, String key, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        int kind = this.kind;
        String key = this.key;
        PropertyBridge bridge = this.target;
        // With kind 0, an emission of 5 calls onPropertyChanged(key, null); with kind 1 it calls
        // onPropertyChanged(key, 5). Exceptions from the bridge propagate to the collecting
        // coroutine.
        switch (kind) {
            case 0:
                {
                    bridge.onPropertyChanged(key, null);
                    return Unit.INSTANCE;
                }
            default:
                {
                    bridge.onPropertyChanged(key, value);
                    return Unit.INSTANCE;
                }
        }
    }
}
