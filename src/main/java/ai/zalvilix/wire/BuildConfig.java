package ai.zalvilix.wire;

/** The social feed's build settings: a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
