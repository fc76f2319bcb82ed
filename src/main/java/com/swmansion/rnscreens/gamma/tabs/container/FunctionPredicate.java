package com.swmansion.rnscreens.gamma.tabs.container;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin function returning a Boolean to a {@link Predicate}.
 */
public final class FunctionPredicate<T> implements Predicate<T> {

    /**
     * Kind is stored but test never reads it, so changing it does not change the predicate's
     * result.
     */
    public final int kind;
    public final Function1<T, Boolean> function;

    public FunctionPredicate(Function1<T, Boolean> function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public boolean test(T value) {
        // The Boolean is unboxed, so a function that returns null makes test throw.
        return function.invoke(value);
    }
}
