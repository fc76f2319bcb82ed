package com.yahoo.doubleplay.config;

/** The SDK's settings that its stream polling reads: the stream that it keeps current. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private final String streamId = "main";

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getStreamId() {
        return streamId;
    }
}
