/*
 * Drives the onboarding picker from the view model's view states and follows the device's
 * connectivity for it. On view setup it seeds networkAvailable from whether there is an active
 * network, registers a default-network callback that posts later changes, and shows the no-network
 * error at once when offline. Each state from the mediator then switches between the two grids and
 * the error text. Tiles share the picked set with the done button, which sends that set to the
 * view model as followed topics. The callback is registered per view and unregistered in
 * onDestroyView, so those two calls must stay paired.
 */
package com.yahoo.doubleplay.onboarding.presentation.view.fragment

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.yahoo.doubleplay.common.ui.fragment.CommonBaseFragment
import com.yahoo.doubleplay.common.ui.fragment.FlowListener
import com.yahoo.doubleplay.common.ui.fragment.FlowListenerFragment
import com.yahoo.doubleplay.databinding.FragmentOnboardingTopicsBinding
import com.yahoo.doubleplay.onboarding.presentation.view.custom.PublisherGridItemView
import com.yahoo.doubleplay.onboarding.presentation.viewmodel.OnboardingViewModel
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The onboarding's topic and publisher picker: it shows the topics and publishers that the view
 * model publishes once the network is there, those the service preselects picked, and on done
 * follows the picked ones and ends the onboarding with RESULT_OK.
 */
class OnboardingTopicsFragment : CommonBaseFragment<FragmentOnboardingTopicsBinding>(), FlowListenerFragment {

    override var flowListener: FlowListener? = null

    private val viewModel: OnboardingViewModel by viewModels()

    /**
     * Picks across both grids, kept in insertion order; being a set, a topic preselected again by
     * a later Success state is not added twice.
     */
    private val picked = LinkedHashSet<Topic>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // These callbacks are called on a connectivity thread rather than the main one, hence
        // postValue instead of setting the value.
        override fun onAvailable(network: Network) = viewModel.networkAvailable.postValue(true)
        override fun onLost(network: Network) = viewModel.networkAvailable.postValue(false)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentOnboardingTopicsBinding.inflate(inflater, container, false)

    override fun setUpView(binding: FragmentOnboardingTopicsBinding, savedInstanceState: Bundle?) {
        val connectivity = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetwork != null
        // Set directly rather than posted, so the value is already there when the mediator is
        // observed below.
        viewModel.networkAvailable.value = online
        connectivity.registerDefaultNetworkCallback(networkCallback)
        if (!online) show(binding, OnboardingViewModel.ViewState.Error(hasNoNetwork = true))
        viewModel.mediator.observe(viewLifecycleOwner) { show(binding, it) }
        binding.onboardingTopicsDone.setOnClickListener {
            // Sends the picks in insertion order, so a topic dropped and picked again moves to the
            // end.
            viewModel.updateFollowedTopics(picked.toList(), false)
            activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Unregisters the same callback object that setUpView registered; without this the callback
     * would keep posting to the view model after the view is gone.
     */
    override fun onDestroyView() {
        (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .unregisterNetworkCallback(networkCallback)
        super.onDestroyView()
    }

    private fun show(binding: FragmentOnboardingTopicsBinding, state: OnboardingViewModel.ViewState) {
        val success = state is OnboardingViewModel.ViewState.Success
        // Any state but Success hides the grids and disables done, so nothing can be followed
        // until lists arrive.
        binding.onboardingTopicsLists.visibility = if (success) View.VISIBLE else View.GONE
        binding.onboardingTopicsError.visibility = if (success) View.GONE else View.VISIBLE
        binding.onboardingTopicsDone.isEnabled = success
        when (state) {
            is OnboardingViewModel.ViewState.Success -> {
                picked += (state.dataTopicList + state.dataPublisherList).filter { it.isPreSelected }
                // New adapters on each Success, so both grids rebind against the current picked
                // set.
                binding.onboardingTopicsGrid.adapter = TopicsAdapter(state.dataTopicList)
                binding.onboardingPublishersGrid.adapter = TopicsAdapter(state.dataPublisherList)
            }
            is OnboardingViewModel.ViewState.Error -> binding.onboardingTopicsError.setText(
                if (state.hasNoNetwork) R.string.onboarding_topics_no_network else R.string.onboarding_topics_failed
            )
        }
    }

    /** The tiles of [topics]: a tap picks a tile or lets it go. */
    private inner class TopicsAdapter(private val topics: List<Topic>) : BaseAdapter() {
        override fun getCount() = topics.size
        override fun getItem(position: Int) = topics[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled tile is reused as it is; a fresh one is inflated from a layout whose root
            // must be a PublisherGridItemView, or the cast throws.
            val tile = (convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.onboarding_topic_item, parent, false)) as PublisherGridItemView
            val topic = topics[position]
            tile.findViewById<TextView>(R.id.onboarding_topic_name).text = topic.displayname ?: topic.name
            tile.setSelectedItem(topic in picked)
            // Toggles the pick: remove returns false when the topic was not picked, and only then
            // is it added.
            tile.setOnClickListener {
                if (!picked.remove(topic)) picked += topic
                tile.setSelectedItem(topic in picked)
            }
            return tile
        }
    }
}
