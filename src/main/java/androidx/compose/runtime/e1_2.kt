package androidx.compose.runtime

import androidx.compose.ui.text.TextLayoutResult

/*
 * A class the shrinker placed in this package. It holds the layout of a text with
 * mentions and links once the text is laid out (null before), against which its taps are read.
 */
class e1_2 {
    var value: TextLayoutResult? = null
}
