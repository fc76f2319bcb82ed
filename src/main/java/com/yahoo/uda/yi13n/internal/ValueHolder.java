/*
 * Wraps one string in a final field, stored unchecked and possibly null.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.EventData;

public final class ValueHolder extends EventData
{
    public final String value;

    public ValueHolder(String value)
    {
        this.value = value;
    }
}
