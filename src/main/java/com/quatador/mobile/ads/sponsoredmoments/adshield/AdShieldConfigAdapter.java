/*
 * Kotlin Function1 adapter that casts its argument to AdShieldInitConfig, passes it to
 * AdShieldRecoveryInitKt.registerDetectionCallback and returns Unit.
 */
package com.quatador.mobile.ads.sponsoredmoments.adshield;

import com.adshield.sdk.AdShieldInitConfig;

import kotlin.jvm.functions.Function1;

public final class AdShieldConfigAdapter implements Function1
{
    @Override
    public final Object invoke(Object config)
    {
        AdShieldRecoveryInitKt.registerDetectionCallback((AdShieldInitConfig) config);
        return kotlin.Unit.INSTANCE;
    }
}
