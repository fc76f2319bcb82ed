/*
 * Runs as a zero-argument callback chosen by variant: 0 returns the React host of the owner's g;
 * otherwise the owner's i passes through CollectionsKt.K, p.s with a variant-1 h, and p.m, cast to
 * c0.
 */
package expo.modules;

import expo.modules.updates.c0;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.sequences.p;

public final class i implements Function0 {
    public final int a;

    public final j b;

    public i(j owner, int variant) {
        this.a = variant;
        this.b = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return this.b.g.getReactHost();
            default:
                return (c0) p.m(p.s(CollectionsKt.K(this.b.i), new h(this.b, 1)));
        }
    }
}
