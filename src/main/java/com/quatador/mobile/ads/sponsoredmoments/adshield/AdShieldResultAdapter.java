/*
 * Kotlin Function1 adapter that casts its argument to AdShield.AdblockDetectionResult, passes it
 * to AdShieldRecoveryInitKt.handleDetectionResult and returns Unit.
 */
package com.quatador.mobile.ads.sponsoredmoments.adshield;

import com.adshield.sdk.AdShield;

import kotlin.jvm.functions.Function1;

public final class AdShieldResultAdapter implements Function1
{
    @Override
    public final Object invoke(Object result)
    {
        AdShieldRecoveryInitKt.handleDetectionResult((AdShield.AdblockDetectionResult) result);
        return kotlin.Unit.INSTANCE;
    }
}
