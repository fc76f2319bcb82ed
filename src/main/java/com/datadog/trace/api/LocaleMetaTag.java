package com.datadog.trace.api;

import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagMatch;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagResolver;

/** A remote config meta tag: picks the value for the device's locale (b). */
public final class LocaleMetaTag implements MetaTagResolver {
    @androidx.annotation.Nullable
    public String b;

    public LocaleMetaTag(int kind) {}

    @Override
    public Object resolve(Object data) {
        return MetaTagMatch.byName(data, b);
    }
}
