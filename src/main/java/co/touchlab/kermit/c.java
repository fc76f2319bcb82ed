/*
 * A single shared instance is created once and kept in field a.
 */
package co.touchlab.kermit;

public final class c {
    public static final c a = new c();
}
