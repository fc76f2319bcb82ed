/*
 * Declares an empty final class that has no members and cannot be subclassed.
 */
package com.evnotro;

public final class ReservedHolderN {}
