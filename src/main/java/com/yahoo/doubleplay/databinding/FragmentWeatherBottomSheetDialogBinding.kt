/*
 * Wraps an already inflated fragment_weather_bottom_sheet_dialog root and finds its grabber, the
 * celsius and fahrenheit toggles and the more-weather link by id.
 */
package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.yahoo.R

/** View binding of layout fragment_weather_bottom_sheet_dialog: the grabber, the scale toggles and the site link. */
class FragmentWeatherBottomSheetDialogBinding private constructor(
    private val rootView: View,
    @JvmField val sheetGrabber: View,
    @JvmField val celsius: TextView,
    @JvmField val fahrenheit: TextView,
    @JvmField val moreOnYahooWeather: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * bind neither inflates nor attaches anything; it only searches the given root for the
         * four ids.
         */
        @JvmStatic
        fun bind(root: View) = FragmentWeatherBottomSheetDialogBinding(
            root, root.findViewById(R.id.sheet_grabber), root.findViewById(R.id.celsius),
            root.findViewById(R.id.fahrenheit), root.findViewById(R.id.more_on_yahoo_weather)
        )
    }
}
