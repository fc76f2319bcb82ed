package com.quatador.mobile.shadowfax;

/** A shrunk handler type of the push SDK that a B-cookie provider can be given (no member is called). */
public interface b {}
