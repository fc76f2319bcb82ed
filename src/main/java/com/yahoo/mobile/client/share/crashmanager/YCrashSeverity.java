package com.yahoo.mobile.client.share.crashmanager;

import util.StringJoiner;

/**
 * Defines the severity of a crash, each with a numeric level and a level name.
 */
@SuppressWarnings("unused")
public enum YCrashSeverity
{
    /**
     * Generic debug information.
     */
    DEBUG(10, "debug"),

    /**
     * General information about what's happening inside the application.
     */
    INFO(20, "info"),

    /**
     *  This may indicate a problem.
     */
    WARNING(30, "warning"),

    /**
     * A non-fatal exception has occurred.
     */
    @SuppressWarnings("WeakerAccess")
    ERROR(40, "error"),

    /**
     * The application has encountered a fatal error.
     */
    @SuppressWarnings("WeakerAccess")
    FATAL(50, "fatal");

    /**
     * The levels go up in steps of 10 from DEBUG to FATAL. Comparisons such as isFatal rely on
     * this ascending order.
     */
    public final int level;

    public final String levelName;

    YCrashSeverity(int level, String levelName)
    {
        this.level = level;
        this.levelName = levelName;
    }

    /**
     * Returns the severity for the given numeric level.
     *
     * @throws IllegalArgumentException if the level is not one of the defined levels.
     */
    @SuppressWarnings("WeakerAccess")
    public static YCrashSeverity fromLevel(int level)
    {
        // Only the five exact values are accepted. For example, 25 or 0 throws rather than being
        // rounded to the nearest level.
        switch (level)
        {
            case 10: return DEBUG;
            case 20: return INFO;
            case 30: return WARNING;
            case 40: return ERROR;
            case 50: return FATAL;
            default:
                throw new IllegalArgumentException(StringJoiner.concat("Invalid level: ", level));
        }
    }

    /**
     * Returns {@code true} if this severity is at least {@link #FATAL}.
     *
     * @return {@code true} if the severity level is FATAL.
     */
    public boolean isFatal()
    {
        // Uses >= on the number, so any level at or above 50 counts as fatal. Only FATAL reaches
        // it among the defined values.
        return level >= FATAL.level;
    }

    /**
     * Gets the numeric severity level.
     */
    public int level()
    {
        return level;
    }

    /**
     * Gets the string representation of the severity level.
     */
    public String levelName()
    {
        return levelName;
    }
}
