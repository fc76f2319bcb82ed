package ai.zalvilix.wire.search.ui

import androidx.fragment.app.Fragment

/** The base of [CategoriesFragment], which takes no dependencies. */
abstract class Hilt_CategoriesFragment : Fragment()
