package base

/** The conversation SDK's view model base, as the profile screen names it. */
internal typealias BaseViewModel = landaZo.core.presentation.base.BaseViewModel
