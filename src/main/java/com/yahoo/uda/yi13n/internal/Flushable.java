/*
 * Single-method contract: flush() takes no arguments and returns nothing.
 */
package com.yahoo.uda.yi13n.internal;

public interface Flushable
{
    void flush();
}
