/*
 * Shows the notification categories as a list of switches fed by a view model that this fragment
 * builds for itself. The view model's factory assembles feature flags from the default shared
 * preferences and the remote app config, then a Retrofit client at the base URL those flags give,
 * then the repository on top of it. onViewCreated attaches the adapter and hands each categories
 * update to an OnViewReadyLambda. The binding lives only between onCreateView and onDestroyView.
 */
package com.yahoo.doubleplay.settings.presentation.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.ui.EmptyStateController
import com.yahoo.doubleplay.common.util.ErrorReporter
import com.yahoo.doubleplay.databinding.FragmentPushNotificationSettingsBinding
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.inject.module.SharedPrefsFFNameNormalizer
import com.yahoo.doubleplay.inject.module.YConfigLatestFFNameNormalizer
import com.yahoo.doubleplay.settings.data.service.NotificationCategoriesApi
import com.yahoo.doubleplay.settings.model.NotificationCategoryItem
import com.yahoo.doubleplay.settings.presentation.viewmodel.NotificationCategoriesViewModel
import com.yahoo.doubleplay.settings.repository.NotificationCategoriesRepositoryImpl
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.featureflags.LocalConfig
import com.yahoo.news.common.featureflags.RemoteConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The push notification categories that the notification categories service offers (at the news
 * SDK's base URL), each with its title, description and whether the user gets it; a category that
 * can't be unsubscribed keeps its switch fixed. With none to show, an error and a retry.
 */
class PushNotificationSettingsFragment : Fragment() {
    /**
     * Null outside the view's lifetime; onDestroyView clears it so the fragment does not hold on
     * to the destroyed view tree.
     */
    var binding: FragmentPushNotificationSettingsBinding? = null
    var emptyStateController: EmptyStateController? = null
    /**
     * Kept across view recreation, so a new RecyclerView takes the same adapter together with its
     * current list.
     */
    val notificationSettingsAdapter = NotificationSettingsAdapter()

    /**
     * The factory runs only when the fragment's ViewModelStore has no such view model yet, so the
     * Retrofit client is built once per store rather than once per view.
     */
    val viewModel: NotificationCategoriesViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Uses the application context, so the flags hold no reference to the activity.
                val featureFlags = featureFlags(requireContext().applicationContext)
                val api = Retrofit.Builder()
                    .baseUrl(YConfigParameters(featureFlags).baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(NotificationCategoriesApi::class.java)
                // The cast is unchecked: whatever modelClass asks for, this returns a
                // NotificationCategoriesViewModel.
                return NotificationCategoriesViewModel(NotificationCategoriesRepositoryImpl(api, featureFlags), ErrorReporter()) as T
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPushNotificationSettingsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-null here, because onCreateView has just set it.
        binding!!.notificationCategories.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = notificationSettingsAdapter
        }
        val onViewReady = OnViewReadyLambda(this)
        // Observed with the view's lifecycle, so updates stop at onDestroyView and resume for a
        // recreated view.
        viewModel.notificationCategories.observe(viewLifecycleOwner) { onViewReady(it) }
    }

    override fun onDestroyView() {
        binding = null
        emptyStateController = null
        super.onDestroyView()
    }

    class NotificationSettingsAdapter : ListAdapter<NotificationCategoryItem, CategoryViewHolder>(SameCategory) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.notification_switch_layout, parent, false)
        )

        /**
         * getItem reads from the list most recently committed through submitList.
         */
        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) = holder.bind(getItem(position))
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: NotificationCategoryItem) {
            itemView.findViewById<TextView>(R.id.title).text = item.title
            itemView.findViewById<TextView>(R.id.description).text = item.description
            itemView.findViewById<Switch>(R.id.notification_switch).apply {
                // isChecked is set on every bind, so a recycled switch never keeps the state of
                // the category it showed before.
                isChecked = item.subscribed
                // Enabled exactly when unsubscribable is true.
                isEnabled = item.unsubscribable
            }
        }
    }

    private object SameCategory : DiffUtil.ItemCallback<NotificationCategoryItem>() {
        /**
         * Rows match by category id, so a changed title or subscription rebinds the same row
         * instead of removing it and inserting a new one.
         */
        override fun areItemsTheSame(oldItem: NotificationCategoryItem, newItem: NotificationCategoryItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: NotificationCategoryItem, newItem: NotificationCategoryItem) = oldItem == newItem
    }

    private companion object {
        /**
         * Local flags come from the default shared preferences and remote flags from the app
         * config, each with its own name normalizer.
         */
        fun featureFlags(context: Context) = NewsFeatureFlags(
            LocalConfig(PreferenceManager.getDefaultSharedPreferences(context), SharedPrefsFFNameNormalizer),
            RemoteConfig(ConfigManagerImpl.getInstance(context).appConfig, YConfigLatestFFNameNormalizer)
        )
    }
}
