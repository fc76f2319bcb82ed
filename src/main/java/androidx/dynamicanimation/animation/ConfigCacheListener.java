package androidx.dynamicanimation.animation;

/** The config data store's cache listener type, which the shrinker placed in this package; no member is called. */
public interface ConfigCacheListener {
}
