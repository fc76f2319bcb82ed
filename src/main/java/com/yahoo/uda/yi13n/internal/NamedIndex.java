/*
 * Pairs a name and an integer index in final fields, with no validation, so name may be null.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.EventData;

public final class NamedIndex extends EventData
{
    public final String name;
    public final int index;

    public NamedIndex(String name, int index)
    {
        this.name = name;
        this.index = index;
    }
}
