package com.yahoo.mobile.client.android.homerun.model.content;

/** A topic (entity) that an article names: its term and the name shown for it. */
public class Topic {
    private final String id;
    private final String name;

    public Topic(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
