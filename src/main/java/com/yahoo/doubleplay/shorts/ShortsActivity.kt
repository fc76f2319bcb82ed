/*
 * Shows a pager of shorts whose items, current page, mute, caption and play/pause settings all
 * come from one state stream. The fetched shorts become an initial ShortsState, which is then
 * folded with each event pushed into uiEvents after loading. The result is replayed to three
 * subscribers: the close handler, the pager renderer and the load-time logger. The pager adapter
 * reports player callbacks back into uiEvents and playerStateEvents, so the UI both reads the
 * state and feeds it. onCreate must assign the pager field before onSaveInstanceState reads the
 * page shown.
 */
package com.yahoo.doubleplay.shorts

import android.os.Bundle
import android.os.SystemClock
import androidx.activity.OnBackPressedCallback
import androidx.viewpager2.widget.ViewPager2
import autodispose2.androidx.lifecycle.autoDispose
import com.jakewharton.rxbinding4.view.clicks
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.yahoo.doubleplay.common.ui.activity.BaseActivity
import com.yahoo.doubleplay.common.util.debounceWithPrevious
import com.yahoo.doubleplay.shorts.domain.ShortsPlayerTracker
import com.yahoo.doubleplay.shorts.domain.ShortsRepository
import com.yahoo.doubleplay.stream.domain.StreamItemFactory
import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem
import com.yahoo.mobile.client.android.yahoo.databinding.ActivityShortsBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.Pair

class ShortsActivity : BaseActivity() {
    @Inject
    lateinit var shortsRepository: ShortsRepository

    @Inject
    lateinit var streamFactory: StreamItemFactory

    @Inject
    lateinit var shortsPlayerTracker: ShortsPlayerTracker

    @Inject
    lateinit var volumeChangeEvents: VolumeChangeEvents

    /**
     * Created on first use in onCreate, after both subjects already exist; error and start
     * callbacks go to playerStateEvents, while selection, mute, caption and play/pause changes go
     * to uiEvents.
     */
    private val shortsPagerAdapter by lazy {
        ShortsPagerAdapter(object : PlayerEventForwarder {
            override fun onVideoError(uuid: String, error: com.dratemex.mobile.client.android.player.error.PlayerError?) {
                playerStateEvents.onNext(VideoErrorEvent(uuid, error))
            }

            override fun onVideoStarted(uuid: String) {
                playerStateEvents.onNext(VideoStartedEvent(uuid))
            }

            override fun onVideoSelected(uuid: String) {
                uiEvents.onNext(VideoSelectedEvent(uuid))
            }

            override fun onMuteChanged(muteChangeEvent: MuteChangeEvent) {
                uiEvents.onNext(muteChangeEvent)
            }

            override fun onClosedCaptionChanged(closedCaptionChangeEvent: ClosedCaptionChangeEvent) {
                uiEvents.onNext(closedCaptionChangeEvent)
            }

            override fun onPlayPauseChanged(playPauseChangeEvent: PlayPauseChangeEvent) {
                uiEvents.onNext(playPauseChangeEvent)
            }
        })
    }

    enum class MuteState {
        MUTED, UNMUTED
    }

    enum class ClosedCaptionState {
        CC_ENABLED, CC_DISABLED
    }

    enum class PlayPauseState {
        PLAYED, PAUSED
    }

    /**
     * One immutable snapshot of the screen; because it is a data class, distinctUntilChanged can
     * drop events that leave every field as it was.
     */
    data class ShortsState(
        val items: List<LiveStreamItem>,
        val muteState: MuteState,
        val closedCaptionState: ClosedCaptionState,
        val currentUuid: String,
        val playPauseState: PlayPauseState
    )

    /**
     * Kept as a field only so onSaveInstanceState can read the page shown; onCreate configures a
     * local of the same name and assigns it here afterwards.
     */
    private lateinit var shortsViewPager: ViewPager2

    // User-triggered events from the UI
    val uiEvents: PublishSubject<ShortsUiEvent> = PublishSubject.create()
    // Events from the player
    val playerStateEvents: PublishSubject<PlayerStateEvent> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind view using view binding.
        val binding = ActivityShortsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val shortsViewPager = binding.shortsPlayerViewpager
        shortsViewPager.apply {
            adapter = shortsPagerAdapter
            // TODO: check if it impacts device with limited memory
            // TODO: is there anyway we can set this dynamically?
            offscreenPageLimit = 1

            // TODO: the following callback should dispatched from exoplayer to decouple from the UI
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Only the position is emitted; the scan below turns it into a current uuid,
                    // and a position outside the item list leaves the state unchanged.
                    uiEvents.onNext(PageSelectedEvent(position))
                }
            })
        }

        this.shortsViewPager = shortsViewPager

        // A uuid saved by onSaveInstanceState wins over the launching intent's; if both are
        // missing, the initial state takes the first fetched short's uuid. The state starts muted,
        // paused and without captions, and a VolumeChangedEvent unmutes whatever the previous mute
        // state was. replay(1).refCount() lets all subscribers share one fetch and one scan, and
        // each new subscriber gets the latest state at once.
        val intentShortsUuid = savedInstanceState?.getString(SHORT_UUID) ?: intent.getStringExtra(SHORT_UUID)

        // This is the source of truth of this activity, it loads the initial data and reacts to the user activities to
        // for example mute or send an event to the player to e.g. play or pause.
        val shortsStateReplay = shortsRepository
            .fetchShorts()
            .subscribeOn(Schedulers.io())
            .map { shorts -> shorts.map(streamFactory::createItem) }
            .map { items ->
                ShortsState(
                    items,
                    MuteState.MUTED,
                    ClosedCaptionState.CC_DISABLED,
                    intentShortsUuid ?: items.firstOrNull()?.uuid.orEmpty(),
                    PlayPauseState.PAUSED
                )
            }
            .flatMapObservable { initialState ->
                uiEvents.scan(initialState) { state, event ->
                    when (event) {
                        is PageSelectedEvent ->
                            state.items.getOrNull(event.position)?.let { state.copy(currentUuid = it.uuid) } ?: state
                        is MuteChangeEvent -> state.copy(muteState = event.muteState)
                        is ClosedCaptionChangeEvent -> state.copy(closedCaptionState = event.closedCaptionState)
                        is PlayPauseChangeEvent -> state.copy(playPauseState = event.playPauseState)
                        is VolumeChangedEvent -> state.copy(muteState = MuteState.UNMUTED)
                        else -> state
                    }
                }
            }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

        // close the activity if the close button was tapped or back was pressed
        val closeEvents = Observable.ambArray(
            binding.shortsClose.clicks(),
            Observable.create<Unit> { emitter ->
                val callback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        emitter.onNext(Unit)
                    }
                }
                // The callback is bound to this activity's lifecycle and removed on cancellation,
                // so back presses stop being consumed once the subscription ends.
                onBackPressedDispatcher.addCallback(this@ShortsActivity, callback)
                emitter.setCancellable { callback.remove() }
            }
        )
            .share()

        // ambArray subscribes to the close button and the back callback but keeps only whichever
        // emits first, and share() lets this handler and the load-time logger use one
        // subscription. The startWithItem state gives withLatestFrom a value even before the
        // shorts load, so an early close still finishes and logs an empty uuid with position 0.
        closeEvents
            .withLatestFrom(shortsStateReplay.startWithItem(ShortsState(listOf(), MuteState.MUTED, ClosedCaptionState.CC_DISABLED, "", PlayPauseState.PAUSED)), BiFunction<Unit, ShortsState, Pair<String, Int>> { _, shortsState ->
                Pair(shortsState.currentUuid, shortsState.indexOfCurrent())
            })
            .autoDispose(this)
            .subscribe { (videoUuid, position) ->
                val newMap = ShortsPlayerTracker.buildParams(videoUuid, position, "Close", "shorts_close")
                // The uuid and position come from the latest state at the moment of the close.
                shortsPlayerTracker.analyticsLogger.logEvent("shorts_video_close", EventType.STANDARD, EventTrigger.TAP, newMap)
                finish()
            }

        volumeChangeEvents
            .events
            .autoDispose(this)
            .subscribe {
                // Routed through uiEvents so the scan turns every volume change into an unmuted
                // state.
                uiEvents.onNext(VolumeChangedEvent)
            }

        shortsStateReplay
            .toFlowable(BackpressureStrategy.BUFFER)
            // a change of the current short is only emitted after a short delay
            .debounceWithPrevious { prevState: ShortsState, currState: ShortsState ->
                if (prevState.currentUuid == currState.currentUuid) {
                    // The empty selector lets updates that keep the same short (mute, captions,
                    // play/pause) through at once, while a change of short is held by a 300 ms
                    // timer.
                    Flowable.empty<Long>()
                } else {
                    Flowable.timer(300, TimeUnit.MILLISECONDS)
                }
            }
            .zipWith(Flowable.range(0, Int.MAX_VALUE)) { state, index -> IndexedValue(index, state) }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(this)
            .subscribe({ (index, state) ->
                val isInitial = index == 0

                // zipWith numbers emissions from zero, so only the first rendered state logs the
                // initial video view.
                if (isInitial) {
                    shortsPlayerTracker.logVideoView(state.indexOfCurrent(), state.currentUuid)
                }

                // Each state rebuilds the full item list, and only items whose uuid equals
                // currentUuid are marked current.
                shortsPagerAdapter.submitList(state.items.map { model ->
                    val isCurrent = model.uuid == state.currentUuid
                    // playPauseState is true when the state is paused or the item is not current;
                    // with items [a, b], current b and playing, a gets true and b gets false.
                    ShortsItem(
                        model,
                        current = isCurrent,
                        muted = state.muteState == MuteState.MUTED,
                        closedCaption = state.closedCaptionState == ClosedCaptionState.CC_ENABLED,
                        // Triggers the player to pause on next emission of the current
                        playPauseState = (state.playPauseState == PlayPauseState.PAUSED || !isCurrent)
                    )
                })

                val current = state.indexOfCurrent()

                // Passing !isInitial jumps straight to the first page and scrolls smoothly for
                // every later state; an unknown current uuid lands on page 0.
                shortsViewPager.setCurrentItem(current, !isInitial)
            }, { err ->
                errorHandler().handleError(err)
            })

        // Takes the same shared state and close streams, so it adds subscribers rather than a
        // second fetch or back callback.
        observeVideoLoadTime(shortsStateReplay, closeEvents)
    }

    /**
     * For each short that becomes current once items exist, measures the time from becoming
     * current until its first player event or a close. switchMapSingle drops the wait for the
     * previous short when the current one changes, so a short swiped past before the player
     * reports is not logged. A close yields an empty Optional and is not logged either.
     */
    private fun observeVideoLoadTime(shortsStates: Observable<ShortsState>, closeEvents: Observable<Unit>) {
        shortsStates
            .compose { upstream -> upstream.filter { it.items.isNotEmpty() } }
            .distinctUntilChanged(ShortsState::currentUuid)
            .map { state -> state.currentUuid to SystemClock.elapsedRealtime() }
            .switchMapSingle { (uuid, startTime) ->
                // the load ends when the player reports on this short or the activity is closed
                Observable.merge(
                    playerStateEvents.filter { it.uuid == uuid }.map { Optional.of(it) },
                    closeEvents.map { Optional.empty<PlayerStateEvent>() }
                )
                    .firstOrError()
                    .map { event -> Triple(uuid, event, SystemClock.elapsedRealtime() - startTime) }
            }
            .autoDispose(this)
            .subscribe({ (uuid, event, loadTimeMs) ->
                if (event.isPresent) {
                    // For example, a short made current at 1000 ms elapsed whose VideoStartedEvent
                    // arrives at 1450 ms is logged with 450 and false.
                    shortsPlayerTracker.logVideoLoadTime(uuid, loadTimeMs, event.get() is VideoErrorEvent)
                }
            }, { err ->
                errorHandler().handleError(err)
            })
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Reads the index from the pager, not the state stream; getOrNull gives null when the
        // adapter has no item there, and a saved null makes onCreate fall back to the intent
        // extra.
        val currentShortsState = shortsPagerAdapter.currentList.getOrNull(shortsViewPager.currentItem)
        bundle.putString(SHORT_UUID, currentShortsState?.item?.uuid)
    }

    companion object {
        /**
         * Page used whenever the current uuid is not found in the items.
         */
        const val INITIAL_INDEX = 0

        /**
         * Key shared by the intent extra and the saved instance state.
         */
        private const val SHORT_UUID = "short_uuid"

        fun ShortsState.indexOfCurrent(): Int {
            // With items [a, b, c], current b gives 1, while an unknown uuid or an empty list
            // gives INITIAL_INDEX.
            val indexOfCurrent = this.items.indexOfFirst { it.uuid == this.currentUuid }
            return if (indexOfCurrent >= 0) indexOfCurrent else INITIAL_INDEX
        }

        /**
         * Returns the page after the current one, held at the last item: with three items, index 1
         * gives 2 and index 2 stays 2; an empty list gives 0.
         */
        fun ShortsState.nextIndex(): Int {
            val oneAbove = this.indexOfCurrent() + 1
            val isNotFirst = oneAbove < items.size

            return if (isNotFirst) {
                this.indexOfCurrent() + 1
            } else {
                this.indexOfCurrent()
            }
        }
    }
}
