package com.yahoo.ynews.topstorieswidget.state

/** Nothing loaded yet, or a refresh is running. */
object LoadingState : WidgetUiState {
    override fun toString() = "Loading"
}

/** The fetch failed while the device has no usable network. */
object OfflineState : WidgetUiState {
    override fun toString() = "Offline"
}

/** The fetch failed although the network looked usable. */
object ErrorState : WidgetUiState {
    override fun toString() = "Error"
}
