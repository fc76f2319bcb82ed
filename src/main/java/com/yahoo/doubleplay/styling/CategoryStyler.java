package com.yahoo.doubleplay.styling;

/**
 * The styling of a category's header, which the service locator gives the action bar header.
 */
public class CategoryStyler {
}
