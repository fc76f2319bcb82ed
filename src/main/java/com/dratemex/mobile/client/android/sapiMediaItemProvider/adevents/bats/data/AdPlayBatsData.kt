/*
 * Immutable holder for a single AdPosition, with data-class equality and copying.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.commondatautils.AdPosition

data class AdPlayBatsData(
        val adPosition: AdPosition
)
