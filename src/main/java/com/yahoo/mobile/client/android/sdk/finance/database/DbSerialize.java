/*
 * A field annotation kept at runtime; DbRecord writes and reads such a field as a JSON text column
 * using Gson.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DbSerialize {
}
