/*
 * Declares an empty interface that defines no methods or constants.
 */
package com.yahoo.uda.yi13n;

public interface Bridge {
}
