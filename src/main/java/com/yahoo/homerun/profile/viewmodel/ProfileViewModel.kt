package com.yahoo.homerun.profile.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import com.yahoo.doubleplay.DoublePlay
import com.yahoo.doubleplay.action.SignInAction
import com.yahoo.doubleplay.action.SignInDialogAction
import com.yahoo.doubleplay.common.action.Action
import com.yahoo.doubleplay.common.schedulers.AppSchedulers
import com.yahoo.doubleplay.common.util.Navigator
import com.yahoo.doubleplay.common.util.PushSubscriber
import com.yahoo.doubleplay.di.DoublePlayInjector
import com.yahoo.homerun.account.AccountManager
import com.yahoo.homerun.action.ShowSettingsAction
import com.yahoo.homerun.di.HomerunInjector
import com.yahoo.homerun.profile.action.BookmarkSignInProvider
import com.yahoo.homerun.profile.model.ProfileData
import com.yahoo.homerun.profile.view.item.AppItem
import com.yahoo.homerun.profile.view.item.HeaderItem
import com.yahoo.homerun.profile.view.item.ProfileListItem
import com.yahoo.mobile.client.android.yahoo.R
import rx.Subscription
import rx.functions.Action1
import rx.functions.Func1

class ProfileViewModel : ViewModel() {
    var uiState: MutableLiveData<UpdateState> = MutableLiveData()

    var profileData: MutableLiveData<ProfileData?> = MutableLiveData()

    var unreadCount: Int = 0
    var accountManager: AccountManager = HomerunInjector.getApplicationComponent().accountManagerAdapter()
    var authenticationListener: DoublePlay.AuthenticationListener = DoublePlayInjector.getDoublePlayComponent().authenticationListener()
    private val userAccountStore = DoublePlayInjector.getDoublePlayComponent().userAccountStore()
    private val readStatusService = DoublePlayInjector.getDoublePlayComponent().notificationsReadStatusService()
    lateinit var subscription: Subscription

    enum class UpdateState {
        UPDATED, FAILURE
    }

    init {
        readStatusService.unreadCounts()
                .observeOn(AppSchedulers.mainThread())
                .filter(UnreadCountFilter)
                .subscribe({
                    unreadCount = it
                    uiState.postValue(UpdateState.UPDATED)
                }, UnreadCountErrorLogger)

        readStatusService.refresh()

        subscription = userAccountStore.observeChanges()
                .observeOn(AppSchedulers.mainThread())
                .subscribe({ updateProfile() }, UserStoreErrorLogger)

        updateProfile()
    }

    override fun onCleared() {
        super.onCleared()
        subscription.unsubscribe()
    }

    companion object {
        private val TAG = ProfileViewModel::class.java.simpleName

        fun performSignInAction(actionInterface: Action) {
            SignInAction().perform(actionInterface)
        }

        fun performAccountAction(actionInterface: Action) {
            ShowSettingsAction().perform(actionInterface)
        }

        fun performBookmarkSignIn(actionInterface: Action) {
            SignInDialogAction.create(BookmarkSignInProvider(),
                    R.string.dialog_signin_bookmark,
                    R.drawable.bookmark).perform(actionInterface)
        }

        fun buildAppList(): List<ProfileListItem> {
            val appList: MutableList<ProfileListItem> = mutableListOf()
            appList.add(HeaderItem())
            appList.add(AppItem("com.yahoo.apps.yahooapp", R.drawable.ic_yahoo_app, R.string.yahoo_home_app_name))
            appList.add(AppItem("com.yahoo.mobile.client.android.mail", R.drawable.ic_yahoo_mail, R.string.yahoo_mail_app_name))
            appList.add(AppItem("com.yahoo.mobile.client.android.sportacular", R.drawable.ic_yahoo_sports, R.string.yahoo_sports_app_name))
            appList.add(AppItem("com.yahoo.mobile.client.android.finance", R.drawable.ic_yahoo_finance, R.string.yahoo_finance_app_name))
            appList.add(AppItem("com.yahoo.mobile.client.android.fantasyfootball", R.drawable.ic_yahoo_fantasy_sports, R.string.yahoo_fantasy_sports_app_name))
            appList.add(AppItem("com.yahoo.mobile.client.android.weather", R.drawable.ic_yahoo_weather, R.string.yahoo_weather_app_name))
            return appList
        }

        fun openFeedback(context: Context) {
            val projectDomain = "https://feedback.example/forums/915250"
            Navigator.openUrl(context, projectDomain)
        }

        fun openHelp(context: Context) {
            val helpUrl = "https://help.example/kb/index?page=product&locale=en_US&y=PROD_YNEWS_ANDROID"
            Navigator.openUrl(context, helpUrl)
        }
    }

    private fun updateProfile() {
        if (userAccountStore.isSignedIn && accountManager.isLoggedIn) {
            val fullName = accountManager.firstName + " " + accountManager.lastName
            val profilePicUrl = PushSubscriber.sanitizeUrl(accountManager.imageUrl)
            profileData.value = ProfileData(accountManager.firstName,
                    accountManager.lastName,
                    accountManager.email,
                    profilePicUrl,
                    accountManager.profileImageUrl,
                    fullName)
        } else {
            profileData.value = null
        }
    }

    private object UnreadCountFilter : Func1<Int?, Boolean> {
        override fun call(t: Int?): Boolean {
            return t != null && t >= 0
        }
    }

    private object UserStoreErrorLogger : Action1<Throwable> {
        override fun call(t: Throwable?) {
            // errors are ignored
        }
    }

    private object UnreadCountErrorLogger : Action1<Throwable> {
        override fun call(t: Throwable?) {
            // errors are ignored
        }
    }
}
