package com.yahoo.canvass.stream.data.entity.stream;

/**
 * The kinds of message streams that can be requested
 */
public enum StreamType {

    /**
     * The most popular comments in a context.
     */
    STREAM_TYPE_COMMENTS_MOST_POPULAR,

    /**
     * The most recent comments in a context.
     */
    STREAM_TYPE_COMMENTS_MOST_RECENT,

    /**
     * The most recent replies in a particular comment
     */
    STREAM_TYPE_REPLIES_MOST_RECENT,

    /**
     * The most popular user comments in a context.
     */
    STREAM_TYPE_USER_COMMENTS_MOST_POPULAR,

    /**
     * The most recent user comments in a context.
     */
    STREAM_TYPE_USER_COMMENTS_MOST_RECENT,

    /**
     * The newest comments in a context.
     */
    STREAM_TYPE_COMMENTS_NEWEST
}
