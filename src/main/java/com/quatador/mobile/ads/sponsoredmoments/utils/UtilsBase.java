/*
 * Empty abstract class with no members; it adds nothing to subclasses.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

public abstract class UtilsBase {
}
