/*
 * Checks that a VibeCollectionSpec built with no arguments survives a parcel round trip through
 * its CREATOR, coming back with collection type NONE and an empty title.
 */
package com.yahoo.doubleplay.vibe.domain.interactor

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class VibeCollectionSpecTest {

    @Test
    fun theDefaultSpecTravelsThroughAParcel() {
        val parcel = Parcel.obtain()
        VibeCollectionSpec().writeToParcel(parcel, 0)
        // Writing leaves the parcel's position at the end of the data, so it is rewound before
        // reading.
        parcel.setDataPosition(0)
        val copy = VibeCollectionSpec.CREATOR.createFromParcel(parcel)
        assertEquals(VibeCollectionSpec.CollectionType.NONE, copy.collectionType)
        assertEquals("", copy.collectionTitle)
    }
}
