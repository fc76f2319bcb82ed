package expo.modules.updates.db;

import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagMatch;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTagResolver;

/**
 * A remote config meta tag: picks the value for a version of the device or
 * app (a), from the highest version listed that is not above it.
 */
public final class VersionMetaTag implements MetaTagResolver {
    @androidx.annotation.Nullable
    public String a;

    public VersionMetaTag(int kind) {}

    @Override
    public Object resolve(Object data) {
        return MetaTagMatch.byVersion(data, a);
    }
}
