// Stand-in for the vendor's text helpers (not served by the registry), called members only.
package vendor.util.text.build;

public final class StringBuilders {
    private StringBuilders() {}

    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
