package com.yahoo.rn.video;

/** Empty marker class. */
public final class EmptyMarker {}
