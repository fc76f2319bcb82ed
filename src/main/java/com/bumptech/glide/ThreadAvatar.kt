package com.bumptech.glide

import ai.zalvilix.wire.models.Thread
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import ui.AvatarSize

/**
 * The avatar of [thread] in a disc of [size]: its emoji, else its initials
 * on its colour (grey when it has none); [avatarSize] names the size it stands for.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun ThreadAvatar(thread: Thread, avatarSize: AvatarSize, size: Dp) {
    val colour = thread.avatarColor?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
    Box(Modifier.size(size).background(colour ?: Color(0xFFC7C7CC), CircleShape), contentAlignment = Alignment.Center) {
        val label = thread.avatarEmoji ?: thread.avatarInitials
        if (label != null) Text(label, fontSize = (size.value * 0.4f).sp, color = Color.White)
    }
}
