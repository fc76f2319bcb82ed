package com.quatador.mobile.ads.adFeedback.presentation.stateHolders

/**
 * A state of the ad feedback flow, as the view model publishes it (its callers: the
 * view model, its handlers and [AdFeedbackMenuHolder]). Each state is a new object, so setting one
 * always reaches the collectors.
 */
abstract class AdFeedbackState

/** Waiting: nothing of the flow is shown. */
class FeedbackLoadingState : AdFeedbackState()

/** The options of the give-feedback menu are shown. */
class FeedbackContentState : AdFeedbackState()

/** The options could not be fetched. */
class FeedbackErrorState : AdFeedbackState()

/** The user chose a reason in the give-feedback menu. */
class FeedbackOptionEvent : AdFeedbackState()

/** The user chose "something else" and is asked for a text. */
class SomethingElseEvent : AdFeedbackState()

/** The user hid the ad. */
class HideAdEvent : AdFeedbackState()

/** The user liked the ad. */
class PositiveFeedbackEvent : AdFeedbackState()
