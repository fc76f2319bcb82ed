/*
 * An empty final class that declares no fields or methods.
 */
package com.yahoo.ynews.nativeconsent;

public final class ConsentPlaceholder {
}
