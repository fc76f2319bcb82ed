package com.yahoo.doubleplay.model;

/**
 * The category styles' model, which the service locator gives the action bar header.
 */
public class CategoryStyleUtil {
}
