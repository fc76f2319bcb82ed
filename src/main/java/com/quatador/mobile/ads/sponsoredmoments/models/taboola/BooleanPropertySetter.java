/*
 * Callback that receives a Boolean, writes it into one of the loader's two result fields chosen by
 * propertyIndex, then completes the shared deferred with that same value. Index 0 targets
 * firstResult and every other index targets secondResult.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.taboola;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CompletableDeferred;

public final class BooleanPropertySetter implements Function1 {
    public final int propertyIndex;
    public final TaboolaLoader loader;
    public final CompletableDeferred completion;

    public BooleanPropertySetter(TaboolaLoader loader, CompletableDeferred completion, int propertyIndex) {
        this.propertyIndex = propertyIndex;
        this.loader = loader;
        this.completion = completion;
    }

    @Override
    public final Object invoke(Object value) {
        int propertyIndex = this.propertyIndex;
        // The argument must be a Boolean: any other type fails this cast with a
        // ClassCastException, and a null fails with a NullPointerException when it is unboxed
        // below.
        Boolean result = (Boolean) value;
        switch (propertyIndex) {
            case 0:
                {
                    boolean booleanValue = result;
                    // The loader field is set before completion.complete is called, so code resumed by
                    // the completion already sees the new value.
                    this.loader.firstResult = booleanValue;
                    completion.complete(result);
                    return Unit.INSTANCE;
                }
            // Any index other than 0, not just 1, lands here.
            default:
                {
                    boolean booleanValue = result;
                    this.loader.secondResult = booleanValue;
                    completion.complete(result);
                    return Unit.INSTANCE;
                }
        }
    }
}
