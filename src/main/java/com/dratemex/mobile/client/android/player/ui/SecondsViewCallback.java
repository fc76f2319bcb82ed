/*
 * Function1 adapter that forwards a Float value to one of two SecondsView static handlers, chosen
 * by kind.
 */
package com.dratemex.mobile.client.android.player.ui;

import kotlin.jvm.functions.Function1;

public final class SecondsViewCallback implements Function1 {
    public final int kind;
    public final SecondsView view;

    public SecondsViewCallback(SecondsView view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final Object invoke(Object value) {
        switch(this.kind) {
            // Kind 0 goes to onAnimatorUpdate, and any other kind goes to onReverseAnimatorUpdate.
            // A value that is not a Float fails the cast.
            case 0:
                return SecondsView.onAnimatorUpdate(view, (Float) value);
            default:
                return SecondsView.onReverseAnimatorUpdate(view, (Float) value);
        }
    }
}
