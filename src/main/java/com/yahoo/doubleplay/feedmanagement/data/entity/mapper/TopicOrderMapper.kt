package com.yahoo.doubleplay.feedmanagement.data.entity.mapper

import com.yahoo.doubleplay.stream.presentation.model.Topic

/**
 * Places topics in the user's order: each placed topic's order is its index in the whole list, and
 * a topic whose order is [UNPLACED] is not placed yet.
 */
object TopicOrderMapper {
    const val UNPLACED = -1
    private const val LUFFY_MODULE_ID = "luffy"

    /** Unplaces every topic of [topics], then places the default ones first, from [start]. */
    fun resetModuleOrder(start: Int, topics: List<Topic>): List<Topic> {
        topics.forEach { it.topicOrder = UNPLACED }
        return place(start, topics.filter { it.isDefault })
    }

    /** Places the followed [topics] not placed yet, publishers or the others as [publishers] says, from [start]. */
    fun orderSelected(start: Int, topics: List<Topic>, publishers: Boolean): List<Topic> =
        place(start, topics.filter { it.topicOrder == UNPLACED && it.isPublisher == publishers })

    /** Places the topics not placed yet, the luffy module aside, from [start]. */
    fun orderUnselected(start: Int, topics: List<Topic>): List<Topic> =
        place(start, topics.filter { it.topicOrder == UNPLACED && !isLuffyModule(it) })

    /** The luffy module of [topics], which goes last; null when there is none. */
    fun findLuffyModule(topics: List<Topic>): Topic? = topics.firstOrNull(::isLuffyModule)

    private fun isLuffyModule(topic: Topic) = LUFFY_MODULE_ID.equals(topic.id, ignoreCase = true)

    private fun place(start: Int, topics: List<Topic>): List<Topic> =
        topics.distinct().onEachIndexed { index, topic -> topic.topicOrder = start + index }
}
