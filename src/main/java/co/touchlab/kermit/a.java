/*
 * Holds one shared constant set to the Verbose severity.
 */
package co.touchlab.kermit;

public abstract class a {
    public static final Severity a = Severity.Verbose;
}
