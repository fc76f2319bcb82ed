/*
 * Contract giving an o value from c() and a LinkType.
 */
package bravelio;

public interface d {
    o c();
    LinkType getType();
}
