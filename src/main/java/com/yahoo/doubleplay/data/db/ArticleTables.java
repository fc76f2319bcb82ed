package com.yahoo.doubleplay.data.db;

/** The stream database's queries over more than one table, for StreamProvider. */
public final class ArticleTables {

    private ArticleTables() {
    }

    /** The stream's articles, in the stream's order: the stream's rows joined with their articles. */
    public static String getStreamContentQuery() {
        return "stream JOIN articles ON stream.uuid = articles.uuid";
    }

    /** The stored articles. */
    public static String getArticleQuery() {
        return "articles";
    }
}
