/*
 * Creates two shared objects once, from fixed keys and WidgetLambdas instances: previewLambda from
 * EMPTY and contentLambda from DIVIDER.
 */
package com.yahoo.ynews.topstorieswidget.ui;

public abstract class WidgetComposableCache {
    public static final androidx.compose.runtime.internal.d previewLambda = new androidx.compose.runtime.internal.d(-979950696, WidgetLambdas.EMPTY, false);
    public static final androidx.compose.runtime.internal.d contentLambda = new androidx.compose.runtime.internal.d(-477743558, WidgetLambdas.DIVIDER, false);
}
