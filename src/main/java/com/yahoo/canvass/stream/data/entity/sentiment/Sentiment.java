package com.yahoo.canvass.stream.data.entity.sentiment;

/** One sentiment of a conversation: its type (POSITIVE, NEUTRAL or NEGATIVE) and its value. */
public class Sentiment {
    public String type;
    public float value;
}
