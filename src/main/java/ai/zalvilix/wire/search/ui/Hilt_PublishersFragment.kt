package ai.zalvilix.wire.search.ui

import androidx.fragment.app.Fragment

/** The base of [PublishersFragment], which takes no dependencies. */
abstract class Hilt_PublishersFragment : Fragment()
