package app.client.news.deeplink;

/** The kinds of link to a post that the news screens tell apart. */
public enum DeepLinkType {
    /** The app's own address of a post, with the post's id in its "uuid" parameter. */
    TYPE_POST_APP_SCHEMA,
    /** A web address of a post that ends in the post's id: .../post/ID. */
    TYPE_POST_BY_POST_ID
}
