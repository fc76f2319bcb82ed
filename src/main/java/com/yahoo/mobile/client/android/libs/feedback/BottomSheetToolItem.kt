/*
 * Bottom sheet entry pairing a label and icon with a screenshot editor drawing mode.
 */
package com.yahoo.mobile.client.android.libs.feedback

import com.yahoo.mobile.client.android.libs.feedback.utils.ScreenshotEditorView

internal class BottomSheetToolItem(
    content: String,
    val drawingMode: ScreenshotEditorView.DrawingMode,
    iconResourceId: Int
) : BottomSheetItem(iconResourceId, content)
