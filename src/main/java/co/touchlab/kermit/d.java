/*
 * Holds a severity and a list in volatile fields so writes show across threads.
 */
package co.touchlab.kermit;

import java.util.List;

public final class d {
    public volatile Severity a;
    public volatile List b;
}
