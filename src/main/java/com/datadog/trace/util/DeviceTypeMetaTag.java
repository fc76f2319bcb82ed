package com.datadog.trace.util;

import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagMatch;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagResolver;

/** A remote config meta tag: picks the value for the device type (b). */
public final class DeviceTypeMetaTag implements MetaTagResolver {
    @androidx.annotation.Nullable
    public String b;

    @Override
    public Object resolve(Object data) {
        return MetaTagMatch.byName(data, b);
    }
}
