/*
 * A field annotation with no members, kept at runtime so reflection over a record class's fields
 * can detect it.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DbPrimaryKey {
}
