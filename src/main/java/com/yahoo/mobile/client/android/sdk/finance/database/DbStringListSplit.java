/*
 * Marks a List<String> field to be kept in one text column, joined and split on splitBy, which is
 * a comma by default.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DbStringListSplit {
    String splitBy() default ",";
}
