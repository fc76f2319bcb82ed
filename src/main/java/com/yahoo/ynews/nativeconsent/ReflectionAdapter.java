/*
 * A singleton ConsentTrapState subclass that adds no members of its own.
 */
package com.yahoo.ynews.nativeconsent;

public final class ReflectionAdapter extends ConsentTrapState {
    public static final ReflectionAdapter INSTANCE = new ReflectionAdapter();
}
