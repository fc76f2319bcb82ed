/*
 * A record-class annotation kept at runtime that carries an expiry span as hours and days, both
 * zero unless set.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DbExpire {
    public int hours() default 0;
    public int days() default 0;
}
