/*
 * An empty final class with no members; d keeps one instance as Companion.
 */
package expo.modules;

public final class c {
}
