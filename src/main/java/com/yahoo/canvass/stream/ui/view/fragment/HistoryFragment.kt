package com.yahoo.canvass.stream.ui.view.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A user's comment history that UserHistoryActivity hosts; its encoded params are in its arguments
 * under "key".
 */
class HistoryFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(encodedParams: String?): HistoryFragment = HistoryFragment().apply {
            arguments = Bundle().apply { putString("key", encodedParams) }
        }
    }
}
