/*
 * Immutable value holding the app-provided, Firebase and yConfigPriority priorities, plus a cache
 * priority that is fixed at 4 and not stored. equals compares the three stored fields. hashCode
 * and toString both include the fixed 4, so equal objects still produce equal hashes.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

public final class ConfigProviderPriorities
{
    public final int appProvidedConfigPriority;
    public final int firebaseConfigPriority;
    public final int yConfigPriority;

    public ConfigProviderPriorities(final int appProvidedConfigPriority, final int firebaseConfigPriority,
                                    final int yConfigPriority)
    {
        this.appProvidedConfigPriority = appProvidedConfigPriority;
        this.firebaseConfigPriority = firebaseConfigPriority;
        this.yConfigPriority = yConfigPriority;
    }

    @Override
    public final int hashCode()
    {
        // The seed is the app-provided priority times 31. The Firebase and yConfigPriority values
        // go through android.support.v4.media.d.d together with this seed, and then
        // Integer.hashCode(4), which is 4, is added.
        int r = Integer.hashCode(appProvidedConfigPriority) * 31;
        // The cache config priority is always 4
        return Integer.hashCode(4) +
               android.support.v4.media.d.d(yConfigPriority, android.support.v4.media.d.d(firebaseConfigPriority, r, 31), 31);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder("ConfigProviderPriorities(appProvidedConfigPriority=");
        sb.append(this.appProvidedConfigPriority);
        sb.append(", firebaseConfigPriority=");
        sb.append(this.firebaseConfigPriority);
        sb.append(", yConfigPriority=");
        sb.append(this.yConfigPriority);
        sb.append(", cacheConfigPriority=4)");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof ConfigProviderPriorities))
        {
            return false;
        }
        ConfigProviderPriorities otherPriorities = (ConfigProviderPriorities) other;
        // The cache priority is left out because it is the same for every instance.
        return (this.appProvidedConfigPriority == otherPriorities.appProvidedConfigPriority) &&
               (this.firebaseConfigPriority == otherPriorities.firebaseConfigPriority) &&
               (this.yConfigPriority == otherPriorities.yConfigPriority);
    }
}
