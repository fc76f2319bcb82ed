package com.yahoo.rn.video;

/** Empty class. */
public final class UnusedStub {}
