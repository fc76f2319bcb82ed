package com.yahoo.homerun;

/**
 * What kind of build the app is.
 */
public final class BuildInfo {

    private BuildInfo() {
    }

    public enum Type {
        RELEASE
    }
}
