package com.facebook.hermes.intl

/**
 * Stand-in for Hermes' Intl date-time formatter interface (React Native's Hermes engine, npm-only):
 * only the date and time styles that fresco's dispatch class (`wrapper.a`) maps to indices.
 */
interface IPlatformDateTimeFormatter {
    enum class DateStyle { FULL, LONG, MEDIUM, SHORT, UNDEFINED }

    enum class TimeStyle { FULL, LONG, MEDIUM, SHORT, UNDEFINED }
}
