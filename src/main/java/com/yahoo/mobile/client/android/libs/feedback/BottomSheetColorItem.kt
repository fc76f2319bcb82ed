/*
 * Bottom sheet entry that adds a colour value to its label and icon.
 */
package com.yahoo.mobile.client.android.libs.feedback

class BottomSheetColorItem(
    content: String,
    val colorValue: Int,
    iconResourceId: Int
) : BottomSheetItem(iconResourceId, content)
