/*
 * Abstract event base whose only constructor passes 0 to the superclass.
 */
package com.yahoo.uda.yi13n;

import androidx.compose.foundation.layout.s0;

public abstract class EventBase extends s0 {
    protected EventBase() {
        super(0);
    }
}
