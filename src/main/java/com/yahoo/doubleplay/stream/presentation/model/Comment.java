package com.yahoo.doubleplay.stream.presentation.model;

/** A comment on a post: its author and its text. */
public class Comment {
    public final Author author;
    public final String text;

    public Comment(Author author, String text) {
        this.author = author;
        this.text = text;
    }
}
