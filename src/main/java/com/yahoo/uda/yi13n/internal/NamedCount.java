/*
 * Pairs a name and an integer count in final fields, with no validation, so name may be null.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.EventData;

public final class NamedCount extends EventData
{
    public final String name;
    public final int count;

    public NamedCount(String name, int count)
    {
        this.name = name;
        this.count = count;
    }
}
