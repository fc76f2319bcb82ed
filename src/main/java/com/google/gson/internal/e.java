package com.google.gson.internal;

import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagMatch;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagResolver;

/** A remote config meta tag under its shrunk name: picks the value for the app's package name (a). */
public final class e implements MetaTagResolver {
    @androidx.annotation.Nullable
    public String a;

    @Override
    public Object resolve(Object data) {
        return MetaTagMatch.byName(data, a);
    }
}
