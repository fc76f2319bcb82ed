package com.yahoo.doubleplay.common.network;

/** The outcome of a network call that the B-cookie provider's fetch takes (no member is called). */
public interface NetworkCallback {}
