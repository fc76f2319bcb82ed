/*
 * Base fragment that reads the "post id" argument and conversation options in onCreate. With an id
 * it configures the advertisement manager and the view model; without one it logs an error.
 * viewModelFactory and advertisementManager must be assigned before onCreate runs.
 */
package landaZo.core.presentation.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.mediation.customevent.OWLogger
import landaZo.common.options.ConversationOptions
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.utils.logger.OWLogLevel

internal abstract class BaseMvvmFragment<VM : BaseViewModel> (
    @LayoutRes layoutId: Int
) : BaseFragment(layoutId) {

    abstract val viewModel: VM


    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var advertisementManager: AdvertisementManager



    /**
     * Lazily cached copy of the "post id" argument. It is null when arguments are missing or lack
     * that key.
     */
    val postId: String? by lazy {
        if (arguments?.containsKey("post id") == true) {
            arguments?.getString("post id")
        } else null
    }

    /**
     * Bound to viewLifecycleOwner, so it may only be called while a view exists, and observation
     * ends with the view.
     */
    fun <Y> observeData(liveData: LiveData<Y>, function: (data: Y) -> Unit) =
        liveData.observe(viewLifecycleOwner, FragmentLiveDataObserver { function(it) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val spotId = arguments?.getString("post id")
        val conversationOptions = ConversationOptions.fromBundle(arguments?.getBundle("conversation_options"))
        spotId?.let { spotIdArgs ->
            advertisementManager.loadConfiguration(spotIdArgs, conversationOptions.conversationParams?.conversationId ?: "")
            // contextId is assigned before onSpotIdSet runs.
            viewModel.contextId = spotIdArgs
            viewModel.onSpotIdSet(spotIdArgs)
        } ?: run {
            OWLogger.log(
                    OWLogLevel.ERROR, "To get the post into the pre conversation view you should setup postId. Use LandaZoSdkManager.instanse.getPreConversationFragment(conversationId: String?) method")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
