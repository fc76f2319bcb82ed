package com.datadog.trace.api;

import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagMatch;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagResolver;

/** A remote config meta tag under its shrunk name: picks the value for the device's locale (b). */
public final class u implements MetaTagResolver {
    @androidx.annotation.Nullable
    public String b;

    public u(int kind) {}

    @Override
    public Object resolve(Object data) {
        return MetaTagMatch.byName(data, b);
    }
}
