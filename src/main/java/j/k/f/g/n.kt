package j.k.f.g

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.security.MessageDigest

/**
 * The shrunk hash helper that the sign-in SDK's registration screens pass the device id through
 * before it goes out as their "sdk-device-id" header: the SHA-256 of the id, in hex; and the shrunk
 * click-stream call of the news stream's views.
 */
object n {
    @JvmStatic
    fun a(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    /** The view's clicks. */
    @JvmStatic
    fun a(view: View): Observable<Any> = RxView.clicks(view)
}
