/*
 * Reads startup sampling settings from key=value lines. pct_enabled and sample_interval parse as
 * integers, and an absent sampling duration stays null. The same content with an empty line
 * between entries makes read return null rather than a partial config.
 */
package io.embrace.android.embracesdk

import android.app.Application
import io.embrace.android.embracesdk.logging.InternalEmbraceLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StartupSamplingConfigFileTest {
    @Test
    fun aStoredConfigReadsBackAndAFileWithABlankLineReadsAsNone() {
        val reader = StartupSamplingConfigKeyValueReader(InternalEmbraceLogger())
        val config = reader.read("pct_enabled=40\nsample_interval=25\n".byteInputStream())!!
        assertEquals(40, config.pctEnabled)
        assertEquals(25, config.sampleInterval)
        assertNull(config.samplingDuration)
        assertNull(reader.read("pct_enabled=40\n\nsample_interval=25\n".byteInputStream()))
    }
}
