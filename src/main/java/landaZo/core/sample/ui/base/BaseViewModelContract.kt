package landaZo.core.sample.ui.base

/** What a conversation SDK screen sees of its view model. */
interface BaseViewModelContract
