package androidx.compose.ui.text;

/** The app's range helper that the shrinker placed in this package. */
public final class TextRanges {
    private TextRanges() {}

    /** Whether the ranges [lStart, lEnd) and [rStart, rEnd) intersect, as annotated strings count it. */
    public static boolean b(int lStart, int lEnd, int rStart, int rEnd) {
        return AnnotatedStringKt.intersect(lStart, lEnd, rStart, rEnd);
    }
}
