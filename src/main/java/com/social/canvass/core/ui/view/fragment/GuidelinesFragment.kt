package com.social.canvass.core.ui.view.fragment

import androidx.fragment.app.Fragment

/**
 * The community guidelines page that GuidelinesActivity hosts.
 */
class GuidelinesFragment : Fragment()
