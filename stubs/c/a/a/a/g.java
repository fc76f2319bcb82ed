// Replacement for the string helpers of a shrunk utility library (c.a.a.a) that no registry
// serves: the text check that the older app's push service calls.
package c.a.a.a;

public final class g {
    private g() {}

    /** Whether the text holds at least one character. */
    public static boolean c(String text) {
        return text != null && !text.isEmpty();
    }
}
