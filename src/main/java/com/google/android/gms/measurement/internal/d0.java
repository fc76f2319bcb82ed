package com.google.android.gms.measurement.internal;

import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagMatch;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagResolver;

/** A remote config meta tag under its shrunk name: picks the value for this OS, "android". */
public final class d0 implements MetaTagResolver {
    public d0(int kind) {}

    /** The video SDK module's application-scoped value (AppContextFactory id 1); nothing reads it. */
    public d0(android.app.Application application) {}

    @Override
    public Object resolve(Object data) {
        return MetaTagMatch.byName(data, "android");
    }
}
