package com.social.canvass.core.ui.view.fragment

import androidx.fragment.app.Fragment

/**
 * The GIF picker page that GifSelectorActivity hosts.
 */
class GifSelectorFragment : Fragment()
