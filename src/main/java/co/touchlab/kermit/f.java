/*
 * Gives each Severity ordinal a case number from 1 for Verbose to 6 for Assert, and any ordinal
 * not assigned keeps 0. Each assignment is wrapped so that a constant missing at runtime raises
 * NoSuchFieldError, which is swallowed and leaves that slot 0 instead of failing class
 * initialization.
 */
package co.touchlab.kermit;

// Ordinal lookup table for switches over Severity.
public abstract class f {
    public static final int[] $SwitchMap$co$touchlab$kermit$Severity;

    static {
        // The array is sized by values().length, so every ordinal present at runtime is a valid
        // index.
        int[] map = new int[Severity.values().length];
        try {
            map[Severity.Verbose.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[Severity.Debug.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[Severity.Info.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[Severity.Warn.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[Severity.Error.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[Severity.Assert.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$co$touchlab$kermit$Severity = map;
    }
}
