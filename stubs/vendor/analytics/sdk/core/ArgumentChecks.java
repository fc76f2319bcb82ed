// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: argument checks.
package vendor.analytics.sdk.core;

public final class ArgumentChecks {
    private ArgumentChecks() {}

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
