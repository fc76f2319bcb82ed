/*
 * Shows the big post title in its unread state in the IDE preview.
 */
package com.yahoo.doubleplay.compose.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * A long sample title at a fixed 375dp width shows wrapping against the three-line cap.
 */
@Preview(name = "Dynamic View", showBackground = true, widthDp = 375)
@Composable
private fun StreamCardPostTitleBigPreview() {
    StreamCardPostTitleBig(
        title = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, " +
            "sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",
        isRead = false
    )

}
