package landaZo.core.presentation.base

/*
  Empty implementation.
   */
class BaseConversationViewModelShowBannerModel :
    () -> Unit {
    /**
     * Showing the banner model does nothing; callers get a no-op.
     */
    override fun invoke() {
        // intentionally empty
    }
}
