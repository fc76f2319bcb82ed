package com.yahoo.doubleplay.feedmanagement.repository

import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.feedmanagement.repository.service.RemoteUserTopicPreferencesApi
import com.yahoo.doubleplay.feedmanagement.repository.service.TopicFollowedRequestBody
import com.yahoo.doubleplay.feedmanagement.repository.service.TopicsApi
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.stream.presentation.model.Topic
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** The topics and publishers that the user can follow, and those that the user follows, on the service and on the device. */
class TopicPreferencesDataRepository(
    private val topicsApi: TopicsApi,
    private val preferencesApi: RemoteUserTopicPreferencesApi,
    private val sharedStore: SharedStore
) {
    /** The editorial topics, then the publishers, as the service lists them. */
    fun getTopics(): Single<List<Topic>> =
        topicsApi.getAllTopics(emptyMap()).map<List<Topic>> { it.combinedTopics }.subscribeOn(Schedulers.io())

    /** The publisher topic of [providerId], among the service's topics. */
    fun getPublisherTopic(providerId: String): Single<Topic> =
        getTopics().map { topics -> topics.first { it.isPublisher && it.id == providerId } }

    /** Keeps the user's order of [topics] on the device. */
    fun saveTopicOrder(topics: List<Topic>) {
        sharedStore.saveTopicOrder(topics.map { it.id })
    }

    /** Follows the topics and publishers given on the service ([origin] is where the user chose them), then keeps them with the followed ids on the device. */
    fun batchSubscribe(topicIds: Set<String>, publisherIds: Set<String>, origin: FollowedTopicChange.Origin): Single<Boolean> =
        preferencesApi.follow(TopicFollowedRequestBody(topicIds.toList(), publisherIds.toList()))
            .map { response ->
                val followed = response.result != null
                if (followed) sharedStore.saveFollowedIds(sharedStore.loadFollowedIds() + topicIds + publisherIds)
                followed
            }
            .subscribeOn(Schedulers.io())
}
