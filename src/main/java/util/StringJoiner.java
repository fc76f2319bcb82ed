/*
 * Static helper that appends an int's decimal form to a string.
 */
package util;

public final class StringJoiner {
    private StringJoiner() {}

    public static String concat(String text, int number) {
        return text + number;
    }
}
