package com.yahoo.uda.yi13n.internal;

/** A data provider that listens to other actors' data and refreshes its own on request. */
public interface ProviderListener extends EventListener {
    void refresh();
}
