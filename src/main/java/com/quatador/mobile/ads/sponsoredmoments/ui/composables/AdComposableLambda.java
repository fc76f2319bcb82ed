/*
 * Bundles the arguments for one ad composable (a modifier, two strings, a size pair, a scale value
 * and two no-argument callbacks) into a Function2 over Composer and Integer, so the call can run
 * again later. invoke unboxes the Integer and hands it to render, which passes every captured
 * value, the composer and a computed flags value on to b.b.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.h;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.l;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Each field is final and set once in the constructor, so every re-run of render sees the same
 * arguments.
 */
public final class AdComposableLambda implements Function2<Composer, Integer, Unit> {

    public final Modifier modifier;
    public final String text;
    public final Pair size;
    public final l scale;
    public final String secondText;
    public final Function0<Unit> firstAction;
    public final Function0<Unit> secondAction;

    public AdComposableLambda(Modifier modifier, String text, Pair size, l scale, String secondText, Function0<Unit> firstAction, Function0<Unit> secondAction, int i) {
        this.modifier = modifier;
        this.text = text;
        this.size = size;
        this.scale = scale;
        this.secondText = secondText;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // Unboxing a null Integer here would throw a NullPointerException before render runs.
        render(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void render(Composer composer, int changed) {
        // Re-runs the composable with freshly computed changed flags
        int flags = h.V(1772545);
        // Arguments go out in field order, then the composer, then the flags computed just above.
        com.facebook.imagepipeline.nativecode.b.b(this.modifier, this.text, this.size, this.scale, this.secondText, this.firstAction, this.secondAction, composer, flags);
    }
}
