/*
 * Declares no members, so implementing it requires no methods.
 */
package bravelio;

public interface GraphPlatform {
}
