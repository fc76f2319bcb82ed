/*
 * Shows a full-screen video player driven by TrendingVideoViewModel and keeps the two in step
 * while the view is active. onCreateView inflates the layout and then starts several collectors
 * tied to the view lifecycle. They start the player, load each new hakos when its story uuid
 * changes, pass player events to the view model and seek after scrubbing. They also hide the
 * Compose controls overlay while the player's own controls show and pass mute changes back into
 * hakos. onCreate sets a black window background and registers a back-press callback, and
 * onDestroy restores the normal background.
 */
package ai.zalvilix.wire.video.trending

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.yahoo.astronomer.video.NewsPlayerView
import com.yahoo.astronomer.video.NewsPlayerViewImpl
import com.yahoo.astronomer.video.PlayingEvent
import ai.zalvilix.wire.R
import ai.zalvilix.wire.databinding.FragmentTrendingVideoBinding
import ai.zalvilix.wire.utils.filterPairIsInstance
import ai.zalvilix.wire.utils.throttle
import ai.zalvilix.wire.video.VideoSharedState
import ai.zalvilix.wire.video.spotlight.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TrendingVideoFragment : Hilt_TrendingVideoFragment() {
    /**
     * Shared by every collector below and by the Compose controls overlay.
     */
    val viewModel: TrendingVideoViewModel by viewModels()

    @Inject
    lateinit var videoSharedState: VideoSharedState
    @Inject
    lateinit var volumeChangeManager: TrendingVideoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this fragment as owner means the callback is removed automatically when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            BackPressHandler(this, 1)
        )

        // Black backdrop for full-screen video; onDestroy sets it back to R.color.background.
        requireActivity().window.decorView.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.black)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentTrendingVideoBinding.bind(
        inflater.inflate(R.layout.fragment_trending_video, container, false)).apply {
        // The later casts to NewsPlayerViewImpl assume the layout's view is that concrete class;
        // otherwise they throw ClassCastException.
        val playerView = fullScreenPlayerView as NewsPlayerView

        lifecycleScope.launch {
            // repeatOnLifecycle cancels the block when the view leaves RESUMED and runs it again
            // on return, so start() is called on every resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                (playerView as NewsPlayerViewImpl).start()
            }
        }

        // Declared outside repeatOnLifecycle, so it keeps its value across resume cycles and
        // re-collecting the same story does not reload it. A hakos with no story yields null,
        // which never equals the stored "", so each such emission calls loadHakos again.
        var currentUuid = ""

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.hakosFlow.collect { hakos ->
                    if (currentUuid != hakos.story?.uuid) {
                        currentUuid = hakos.story?.uuid ?: ""
                        playerView.loadHakos(hakos)
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                playerView.playerEvent
                    .onStart {
                        // Report a player that is already playing before any event arrives
                        val player = (playerView as NewsPlayerViewImpl).player
                        // onStart runs each time collection restarts, so after a resume the view
                        // model still learns that playback is already under way.
                        if (player != null && (player as VDMSPlayerImpl).playbackState.isPlaying) {
                            emit(PlayingEvent)
                        }
                    }
                    .collect { event ->
                        viewModel.onPlayerEvent(event)
                    }
            }
        }

        lifecycleScope.launch {
            // Uses STARTED rather than RESUMED, so a finished scrub still seeks while the fragment
            // is visible but paused.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.hakosFlow.throttle()
                    .filterPairIsInstance<ScrubbingEvent.Started, ScrubbingEvent.Ended>()
                    .collect { (_, ended) ->
                        playerView.seekTo(ended.positionMs)
                    }
            }
        }

        // The overlay gets the same viewModel and playerView instances that the collectors here
        // use.
        controlsOverlay.setContent {
            ControlsOverlay(viewModel = viewModel, playerView = playerView)
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                (playerView as NewsPlayerViewImpl).isSdkControlVisible.collect { isSdkControlVisible ->
                    controlsOverlay.isVisible = !isSdkControlVisible
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                volumeChangeManager.volumeChanges
                    .filterIsInstance(VolumeChangedEvent::class)
                    .collect {
                    // Reads the current hakos value when the event arrives and passes it in with
                    // the new mute flag.
                    viewModel.updateVolumeInHakos(it.mute, viewModel.hakosFlow.value)
                }
            }
        }
    }.root

    override fun onDestroy() {
        // Pairs with the black background set in onCreate.
        super.onDestroy()
        requireActivity().window.decorView.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.background)
        )
    }


}
