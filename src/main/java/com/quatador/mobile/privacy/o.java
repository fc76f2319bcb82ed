package com.quatador.mobile.privacy;

/** A shrunk type of the privacy SDK that a B-cookie provider is (no member is called). */
public interface o {}
