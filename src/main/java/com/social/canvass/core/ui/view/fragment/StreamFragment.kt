package com.social.canvass.core.ui.view.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The comments stream that the comments screens host; its params reach it by their cache key
 * under "canvass_cache_key" in its arguments.
 */
class StreamFragment : Fragment() {
  companion object {
    @JvmStatic
    fun newInstance(cacheKey: String?): StreamFragment {
      val fragment = StreamFragment()
      fragment.arguments = Bundle().apply { putString("canvass_cache_key", cacheKey) }
      return fragment
    }
  }
}
