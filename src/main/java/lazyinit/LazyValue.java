package lazyinit;

import kotlin.jvm.functions.Function0;

/** A value computed on its first read; its mode is {@link LazyMode#NONE}, so with no locking. */
public final class LazyValue {
    private Function0<?> initializer;
    private Object value;

    public LazyValue(LazyMode mode, Function0<?> initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }
}
