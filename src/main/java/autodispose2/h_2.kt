package autodispose2

import android.content.Context
import com.valsatec.article.ui.utils.DeviceUtils

/** Device kind check of the related stories module. */
object h_2 {
    /** Whether the device is a phone. */
    @JvmStatic
    fun w(context: Context): Boolean = DeviceUtils.isSmartphone(context)
}
