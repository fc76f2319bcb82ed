package landaZo.core.android.ads

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** The device's advertising id, read through Play services; null where it can't be had. */
class AdProvider(private val context: Context) {
    fun getAdId(): String? = try {
        AdvertisingIdClient.getAdvertisingIdInfo(context).id
    } catch (e: Exception) {
        null
    }
}
