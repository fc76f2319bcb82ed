package com.yahoo.canvass.stream.ui.view.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yahoo.canvass.stream.external.api.CanvassParams

/**
 * The comments stream that StreamActivity hosts; its params are in its arguments under
 * "canvassParams".
 */
class StreamFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(canvassParams: CanvassParams): StreamFragment = StreamFragment().apply {
            arguments = Bundle().apply { putParcelable("canvassParams", canvassParams) }
        }
    }
}
