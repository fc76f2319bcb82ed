/*
 * Finds one of the layout's four sound wave bars by position: 0, 1 and 2 give the first three, and
 * any other index gives the fourth. The layout uses it as a lazy initializer.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import com.dratemex.mobile.client.android.player.ui.ViewIds

class SoundWaveBarFinder(private val layout: SoundWaveBarLayout,
                         private val index: Int) : () -> SoundWaveBar {

    override fun invoke(): SoundWaveBar {
        return when(index) {
            0 -> layout.findViewById(ViewIds.soundwave_bar_1)
            1 -> layout.findViewById(ViewIds.soundwave_bar_2)
            2 -> layout.findViewById(ViewIds.soundwave_bar_3)
            else -> layout.findViewById(ViewIds.soundwave_bar_4)
        }
    }
}
