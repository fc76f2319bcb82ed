/*
 * Base type for consent events, each of which turns itself into a map payload.
 */
package com.yahoo.ynews.nativeconsent;

import java.util.Map;

public abstract class ConsentEvent {

    public abstract Map toPayload();
}
