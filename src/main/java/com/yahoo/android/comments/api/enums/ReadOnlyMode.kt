/*
 * Lists three read-only mode values, Enable, Default and Disable, without properties.
 */
package com.yahoo.android.comments.api.enums

enum class ReadOnlyMode {
    Enable,
    Default,
    Disable;
}
