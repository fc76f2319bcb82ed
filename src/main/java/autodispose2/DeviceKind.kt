package autodispose2

import android.content.Context
import com.valsatec.article.ui.utils.DeviceUtils

/** Device kind check of the related stories module. */
object DeviceKind {
    /** Whether the device is a phone. */
    @JvmStatic
    fun isSmartphone(context: Context): Boolean = DeviceUtils.isSmartphone(context)
}
