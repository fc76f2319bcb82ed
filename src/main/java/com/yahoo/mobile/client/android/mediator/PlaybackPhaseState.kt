/*
 * Names each phase of the ad mediator and builds the handler that processes events in that phase.
 * AdEventMediator calls create on every incoming event, so a new handler is made each time and
 * keeps nothing between events except its reference to the mediator. Being Parcelable lets the
 * current phase be parceled along with the mediator.
 */
package com.yahoo.mobile.client.android.mediator

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
enum class PlaybackPhaseState: Parcelable {
    AD_PLAYBACK_FAILURE_STATE {
        override fun create(adEventMediator: AdEventMediator) =
            AdPlaybackFailureState().apply {
                this.mediator = adEventMediator
            }
    },

    AD_PLAYBACK_SUCCESS_STATE {

        override fun create(adEventMediator: AdEventMediator) =
            BatsAdEventHandler().apply {
                this.adEventMediator = adEventMediator
            }
    },

    NO_AD_FOUND_STATE {
        override fun create(adEventMediator: AdEventMediator) =
            NoAdFoundAdEventHandler().apply {
                this.adEventMediator = adEventMediator
            }
    },

    NO_OPPORTUNITY_STATE {
        override fun create(adEventMediator: AdEventMediator) =
            NoAdOpportunityEventHandler().apply {
                this.mediator = adEventMediator
            }
    },

    NOT_IN_AD_STATE {
        override fun create(adEventMediator: AdEventMediator) =
            AdPlaybackEventHandler().apply {
                this.mediator = adEventMediator
            }
    },

    /**
     * Unlike every other phase, this handler is built without a mediator reference.
     */
    ILLEGAL_STATE {
        override fun create(adEventMediator: AdEventMediator) = UnreachableAdEventHandler()
    };

    abstract fun create(adEventMediator: AdEventMediator): AdEventHandler
}
