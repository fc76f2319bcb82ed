package androidx.media3.container;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote config's version helper, which the shrinker placed in this package: a version string
 * read as its leading dotted numbers ("2.5.1-beta" is 2.5.1), written back in that form and
 * compared part by part, a missing part counting as 0.
 */
public final class VersionNumber {
    private final List<Integer> parts;

    private VersionNumber(List<Integer> parts) {
        this.parts = parts;
    }

    /** Whether the text starts with a version number. */
    public static boolean f(String version) {
        return version != null && !version.isEmpty() && Character.isDigit(version.charAt(0));
    }

    /** The version that the text starts with; text without one reads as 0. */
    public static VersionNumber c(String version) {
        List<Integer> parts = new ArrayList<>();
        if (version != null) {
            for (String part : version.split("\\.", -1)) {
                int end = 0;
                while (end < part.length() && Character.isDigit(part.charAt(end))) {
                    end++;
                }
                if (end == 0) {
                    break;
                }
                parts.add(Integer.parseInt(part.substring(0, Math.min(end, 9))));
                if (end < part.length()) {
                    break;
                }
            }
        }
        if (parts.isEmpty()) {
            parts.add(0);
        }
        return new VersionNumber(parts);
    }

    /** The version in dotted form. */
    public static String b(VersionNumber version) {
        StringBuilder text = new StringBuilder();
        for (Integer part : version.parts) {
            if (text.length() > 0) {
                text.append('.');
            }
            text.append(part);
        }
        return text.toString();
    }

    /** Whether this version differs from the other. */
    public boolean e(VersionNumber other) {
        int size = Math.max(parts.size(), other.parts.size());
        for (int i = 0; i < size; i++) {
            int mine = i < parts.size() ? parts.get(i) : 0;
            int theirs = i < other.parts.size() ? other.parts.get(i) : 0;
            if (mine != theirs) {
                return true;
            }
        }
        return false;
    }
}
