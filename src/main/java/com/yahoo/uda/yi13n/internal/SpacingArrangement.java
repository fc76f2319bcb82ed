/*
 * Subclass that forwards its single horizontal integer to the superclass constructor.
 */
package com.yahoo.uda.yi13n.internal;

import androidx.compose.foundation.layout.s0;

public final class SpacingArrangement extends s0 {
    public SpacingArrangement(int horizontal) {
        super(horizontal);
    }
}
