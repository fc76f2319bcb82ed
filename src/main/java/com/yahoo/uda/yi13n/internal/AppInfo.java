package com.yahoo.uda.yi13n.internal;

/** The app values of an event, as the app info module gathers them. */
public final class AppInfo {
    public final AppData appData;

    public AppInfo(AppData appData) {
        this.appData = appData;
    }
}
