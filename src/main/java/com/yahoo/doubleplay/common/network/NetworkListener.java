package com.yahoo.doubleplay.common.network;

/** A listener of network calls that a B-cookie provider can be given (no member is called). */
public interface NetworkListener {}
