/*
 * Shows a user profile with a collapsing header and a list of posts. onCreate takes the view model
 * factory and core dependencies from the shared component, inflates the binding and applies
 * dark-theme colors. It then wires the posts list, click and offset listeners, and registers
 * observers on the ProfileViewModel's LiveData. Only after every observer is in place, and only
 * when a user id is passed in, does it store that id and launch the profile, details and posts
 * load jobs.
 */
package landaZo.core.presentation.flow.profile

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import base.BaseViewModel
import databinding.ActivityProfileBinding
import di.CoreComponentHolder
import listeners.OffsetChangedListener
import observers.ObserveHelper
import profile.LoadProfileDetailsJob
import profile.LoadProfileJob
import profile.LoadProfilePostsJob
import profile.ProfileActionsHandler
import profile.ProfileAdapter
import profile.ProfileClickListener
import profile.ProfileObserver
import profile.ProfileSupplier
import profile.ProfileViewModel
import scroll.LoadMoreScrollListener
import landaZo.core.R
import landaZo.core.domain.appenum.ToolbarType
import utils.StatusBarUtils

internal class ProfileActivity : BaseActivity() {

    private var binding: ActivityProfileBinding? = null
    private var adapter: ProfileAdapter? = null
    override val toolbarType: ToolbarType = ToolbarType.DEFAULT
    /**
     * Each ProfileSupplier is a lazy initializer chosen by its integer. The values are cast where
     * they are used: to String? for the user id and to ProfileActionsHandler for the handler.
     */
    private val pageArgs by lazy(ProfileSupplier(this, 3))
    private val actionsHandler by lazy(ProfileSupplier(this, 0))
    /**
     * On first access the viewModels delegate builds the view model with the factory from
     * ProfileSupplier selector 4. Later accesses return that same instance.
     */
    private val viewModel: ProfileViewModel by viewModels {
        ProfileSupplier(this, 4).invoke() as ViewModelProvider.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are set before super.onCreate, so the fields already hold the component's values
        // when the base onCreate runs. With no component they keep their previous values.
        val component = CoreComponentHolder.getInstance().component
        if (component != null) {
            viewModelFactory = component.viewModelFactoryProvider.get()
            coreDependencies = component.coreDependencies()
        }
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // This first call to provideViewModel creates the view model through the factory delegate.
        adapter = ProfileAdapter(provideViewModel())
        // In dark mode the toolbar, both scrims, the coordinator background and the online
        // indicator's stroke all take the theme's dark color. Otherwise the layout's own colors
        // stay.
        if (themeParams.isDarkModeEnabled(this)) {
            binding!!.run {
                collapsingToolbar.setBackground(
                    ColorDrawable(themeParams.darkColor)
                )
                collapsingToolbar.setContentScrim(
                    ColorDrawable(themeParams.darkColor)
                )
                collapsingToolbar.setStatusBarScrim(
                    ColorDrawable(themeParams.darkColor)
                )
                coordinatorLayout.setBackground(
                    ColorDrawable(themeParams.darkColor)
                )
                profileHeader.onlineIndicator.setOuterStrokeColor(themeParams.darkColor)
            }
        }
        binding!!.landazoCoreRecyclerPosts.apply {
            adapter = this@ProfileActivity.adapter
            layoutManager = LinearLayoutManager(context)
            // Load-more paging for the posts list, driven by ProfileSupplier selector 1.
            addOnScrollListener(LoadMoreScrollListener(ProfileSupplier(this@ProfileActivity, 1), 3))
        }

        binding!!.profileHeader.actionButton.setOnClickListener(ProfileClickListener(this, 0))
        binding!!.appBar.addOnOffsetChangedListener(OffsetChangedListener(this, 1))
        // Turns the localized string into a clickable span on the following text, handled by
        // ProfileObserver selector 7.
        StatusBarUtils.applyClickableSpans(
            binding!!.profileHeader.landazoCoreFollowingText,
            arrayOf(Pair(applicationContext.getString(R.string.landazo_core_end_synchronize_session), ProfileObserver(this, 7))),
            false,
            6
        )
        binding!!.toolbarIcon.setOnClickListener(ProfileClickListener(this, 1))
        (actionsHandler as ProfileActionsHandler).listener = ProfileSupplier(this, 2)

        // The header chain uses ObserveHelper selectors 10 and 21, which is why the chain below
        // skips them. Across both chains each selector from 0 to 29 is used exactly once.
        var header = ObserveHelper.observe(this, 10, provideViewModel().userLiveData)
        header = ObserveHelper.observe(this, 21, header.userNameLiveData)
        observe(header.avatarLiveData, ProfileObserver(this, 0))

        // Counts, online status and loading state use ProfileObserver selectors 1 to 6, after the
        // avatar on 0.
        observe(provideViewModel().followersLiveData, ProfileObserver(this, 1))
        observe(provideViewModel().followingLiveData, ProfileObserver(this, 2))
        observe(provideViewModel().postsCountLiveData, ProfileObserver(this, 3))
        observe(provideViewModel().likesCountLiveData, ProfileObserver(this, 4))
        observe(provideViewModel().onlineStatusLiveData, ProfileObserver(this, 5))
        observe(provideViewModel().loadingLiveData, ProfileObserver(this, 6))

        // Each helper call registers an observer and returns the view model used for the next one.
        var vm = ObserveHelper.observe(this, 0, provideViewModel().errorLiveData)
        vm = ObserveHelper.observe(this, 1, vm.postsLiveData)
        vm = ObserveHelper.observe(this, 2, vm.emptyPostsLiveData)
        vm = ObserveHelper.observe(this, 3, vm.loadMoreLiveData)
        vm = ObserveHelper.observe(this, 4, vm.badgeLiveData)
        vm = ObserveHelper.observe(this, 5, vm.currentUserLiveData)
        vm = ObserveHelper.observe(this, 6, vm.logoutLiveData)
        vm = ObserveHelper.observe(this, 7, vm.toolbarTitleLiveData)
        vm = ObserveHelper.observe(this, 8, vm.profileImageLiveData)
        vm = ObserveHelper.observe(this, 9, vm.privateProfileLiveData)
        vm = ObserveHelper.observe(this, 11, vm.readOnlyLiveData)
        vm = ObserveHelper.observe(this, 12, vm.followButtonLiveData)
        vm = ObserveHelper.observe(this, 13, vm.followStateLiveData)
        vm = ObserveHelper.observe(this, 14, vm.blockedLiveData)
        vm = ObserveHelper.observe(this, 15, vm.mutedLiveData)
        vm = ObserveHelper.observe(this, 16, vm.reportLiveData)
        vm = ObserveHelper.observe(this, 17, vm.shareLiveData)
        vm = ObserveHelper.observe(this, 18, vm.openCommentLiveData)
        vm = ObserveHelper.observe(this, 19, vm.openProfileLiveData)
        vm = ObserveHelper.observe(this, 20, vm.openLoginLiveData)
        vm = ObserveHelper.observe(this, 22, vm.showMessageLiveData)
        vm = ObserveHelper.observe(this, 23, vm.closeScreenLiveData)
        vm = ObserveHelper.observe(this, 24, vm.reputationLiveData)
        vm = ObserveHelper.observe(this, 25, vm.joinDateLiveData)
        vm = ObserveHelper.observe(this, 26, vm.descriptionLiveData)
        vm = ObserveHelper.observe(this, 27, vm.statisticsLiveData)
        vm = ObserveHelper.observe(this, 28, vm.refreshLiveData)
        vm = ObserveHelper.observe(this, 29, vm.paginationLiveData)

        // With no user id the observers stay registered, but nothing is loaded.
        val userId = pageArgs as String?
        if (userId != null) {
            // The id is stored before the three load jobs are launched. Each job is built with the
            // view model and a null second argument.
            vm.userId = userId
            BaseViewModel.launch(vm, LoadProfileJob(vm, null))
            BaseViewModel.launch(vm, LoadProfileDetailsJob(vm, null))
            BaseViewModel.launch(vm, LoadProfilePostsJob(vm, null))
        }
    }

    /**
     * Returns the delegate-backed view model, so repeated calls in onCreate all see one instance.
     */
    override fun provideViewModel(): ProfileViewModel {
        return viewModel
    }
}
