// Stand-in for the AR engine's camera experience fragment (the AR engine, which renders the camera
// experience through ARCore, can't be had here): it shows a plain dark view where the camera would
// be, and tells its host once that view is up; there is no camera whose tracking could be switched.
package ar.sdk.api

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class ARExperienceFragment : Fragment() {
    var onInitialized: (() -> Unit)? = null
    var onFinished: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { setBackgroundColor(Color.DKGRAY) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onInitialized?.invoke()
    }

    fun setTrackingEnabled(enabled: Boolean) {}
}
