package bindings

/** The Discover footer's binding, under the name that its view holder gives it. */
typealias FeedConfigDiscoverFooterBinding = com.yahoo.doubleplay.databinding.FeedConfigDiscoverFooterViewBinding
