/*
 * Lists two environments that code can target: staging and production.
 */
package com.yahoo.doubleplay;

public enum DoublePlayEnvironment {
    STAGING,
    PRODUCTION
}
