package com.google.android.exoplayer2.audio;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagMatch;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagResolver;

/**
 * A remote config meta tag under its shrunk name: picks the value for the config environment
 * (b_4), by its name ("prod", "dogfood", "dev", "prod_blocking").
 */
public final class d0 implements MetaTagResolver {
    @androidx.annotation.Nullable
    public Environment b_4;

    public d0(int kind, boolean marker) {}

    @Override
    public Object resolve(Object data) {
        return b_4 == null ? null : MetaTagMatch.byName(data, b_4.getEnvironmentName());
    }
}
