/*
 * One test writes sample fragment arguments to a Parcel and reads them back through CREATOR; the
 * other parses remote config JSON with Gson, maps it with toConfig and reads enableTabs.
 */
package landaZo.core

import android.app.Application
import android.os.Parcel
import com.google.gson.Gson
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.mapper.toConfig
import landaZo.core.data.remote.model.config.ConfigRemote
import landaZo.core.sample.ui.firstscreen.SampleFragmentArguments
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Rules of the SDK's parcelled arguments and of its conversation config flags.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SdkArgumentsAndConfigTest {

    @Test
    fun sampleArgumentsComeBackFromTheirParcelAsWritten() {
        val options = ConversationOptions.default()
        val parcel = Parcel.obtain()
        try {
            SampleFragmentArguments("post-7", options).writeToParcel(parcel, 0)
            // Rewinds first, because createFromParcel reads from the current data position.
            parcel.setDataPosition(0)
            val back = SampleFragmentArguments.CREATOR.createFromParcel(parcel)
            assertEquals("post-7", back.postId)
            // Only theme and viewableMode are compared, not the whole options object.
            assertEquals(options.theme, back.conversationOptions.theme)
            assertEquals(options.viewableMode, back.conversationOptions.viewableMode)
            // newArray(3) must return an array with three slots, as a Parcelable creator's
            // contract requires.
            assertEquals(3, SampleFragmentArguments.CREATOR.newArray(3).size)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun tabsAreOnOnlyWhenTheConversationConfigEnablesThem() {
        // enableTabs is true only when the JSON sets it, false when the conversation block omits
        // it, and null with no conversation block at all, because conversationConfig is then null.
        fun tabs(json: String) = Gson().fromJson(json, ConfigRemote::class.java).toConfig().conversationConfig?.enableTabs
        assertEquals(true, tabs("""{"conversation": {"notifyTypingIntervalSec": 3, "enableTabs": true}}"""))
        assertEquals(false, tabs("""{"conversation": {"notifyTypingIntervalSec": 3}}"""))
        assertEquals(null, tabs("""{}"""))
    }
}
