package com.yahoo.doubleplay.common.ui.fragment

import androidx.fragment.app.Fragment

/** The base of the news SDK's pages, whose actions go to an ActionHandler. */
open class CommonBaseFragment : Fragment()
