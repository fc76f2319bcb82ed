/*
 * Contract with one method, clear(), taking and returning nothing.
 */
package bravelio;

public interface s {
    void clear();
}
