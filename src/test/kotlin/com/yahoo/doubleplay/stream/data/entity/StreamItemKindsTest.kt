/*
 * Tests the stream item kinds and meta kinds one by one. Each is built directly or from JSON with
 * Gson, then checked for the type, item id and child items it reports. Some are also sent through
 * a Parcel and compared with the original. The post helper builds plain posts whose uuid serves as
 * both item id and id in the assertions. Together the tests pin the rules the stream relies on
 * when it sorts, finds and replaces items.
 */
package com.yahoo.doubleplay.stream.data.entity

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.yahoo.doubleplay.common.util.HashCodeUtils
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.BannerStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.FireplaceWidgetStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.StoriesStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.TopicStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType
import com.yahoo.doubleplay.stream.data.entity.meta.response.BannerMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.FireplaceMetaEntity
import com.yahoo.doubleplay.stream.data.entity.needtoknow.NeedToKnowStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.post.CommentedPostStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.uservibesstream.VerticalStreamInMainFeedItemEntity
import com.yahoo.doubleplay.stream.presentation.model.Topic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamItemKindsTest {

    /**
     * The uuid set here is what getItemId, getId and containsItemId compare against in the tests
     * below.
     */
    private fun post(id: String) = PostStreamItemEntity().apply { setUuid(id) }

    /**
     * Uses the same write, rewind, read and recycle sequence as the single-class helper, but works
     * for any Parcelable, with its creator passed in.
     */
    private fun <T : Parcelable> T.throughParcel(creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun eachKindGivesItsTypeIdAndChildrenUnderTheNamesItOverrides() {
        val banner = BannerStreamItemEntity("b1", null, null, null, null, "Vote", null, 0L)
        assertEquals(StreamItemEntityType.BANNER, banner.getType())
        assertEquals("b1", banner.getItemId())
        val fireplace = FireplaceWidgetStreamItemEntity("Live", "f1")
        assertEquals(StreamItemEntityType.FIREPLACE_WIDGET, fireplace.getType())
        assertEquals("f1", fireplace.getItemId())
        // A commented post keeps the post type that the stream reads, and tells its kind apart.
        val commented = CommentedPostStreamItemEntity()
        assertEquals(StreamItemEntityType.POST, commented.getType())
        assertEquals(StreamItemEntityType.COMMENTED_POST, commented.getItemType())

        // Stories hold the items of their topic; an update without a list keeps them.
        val stories = StoriesStreamItemEntity(Gson().fromJson("""{"listId":"t1"}""", TopicStreamItemEntity::class.java))
        // Built from a topic that has only a list id, stories start without children.
        assertFalse(stories.hasChildItems())
        stories.setChildItems(listOf(post("a"), post("b")))
        // After this null update the children still read a and b.
        stories.setChildItems(null)
        assertEquals(listOf("a", "b"), stories.getChildItems().map { it.getItemId() })
        assertEquals(StreamItemEntityType.STORIES, stories.getType())

        // Need-to-know posts are known by their hash, fixed once it is read.
        val needToKnow = NeedToKnowStreamItemEntity()
        val first = listOf<StreamItemEntity>(post("a"), post("b"))
        needToKnow.setChildItems(first)
        // The item id is the decimal string of the hash code computed over the list the entity
        // held when the id was first read.
        assertEquals(HashCodeUtils.computeHashCode(first).toString(), needToKnow.getItemId())
        needToKnow.setChildItems(listOf(post("c")))
        // A new list changes the children, as the next assertion shows, but not the id, which
        // stays the hash of the first list.
        assertEquals(HashCodeUtils.computeHashCode(first).toString(), needToKnow.getItemId())
        assertEquals(listOf("c"), needToKnow.getChildItems().map { it.getId() })

        // A vertical stream finds its posts by the ids that the built posts give.
        val vertical = VerticalStreamInMainFeedItemEntity(listOf(post("x"), post("y")), "t9", "Sports")
        // y is found among the posts, while z, never given, is not. The item id is the topic id
        // passed as the second argument.
        assertTrue(vertical.containsItemId("y"))
        assertFalse(vertical.containsItemId("z"))
        assertEquals("t9", vertical.getItemId())
    }

    @Test
    fun nestedStreamsHandedTheirOwnPostsBackKeepThem() {
        val vertical = VerticalStreamInMainFeedItemEntity(mutableListOf<StreamItemEntity>(post("x"), post("y")), "t9", "Sports")
        // Handing the entity its own child list back is the case where the new list and the held
        // list may be one object. For both entity kinds, the children must survive it intact.
        vertical.setChildItems(vertical.getChildItems())
        assertEquals(listOf("x", "y"), vertical.getChildItems().map { it.getId() })
        val needToKnow = NeedToKnowStreamItemEntity().apply { setChildItems(listOf(post("a"))) }
        needToKnow.setChildItems(needToKnow.getChildItems())
        assertEquals(listOf("a"), needToKnow.getChildItems().map { it.getId() })
    }

    @Test
    fun aTopicKeepsItsImagesThroughAParcelAndHashesByItsId() {
        val topic = Gson().fromJson("""{"id":"t1","circularImage":{"originalUrl":"c.png"},"image":{"originalUrl":"o.png"}}""", Topic::class.java)
        // In JSON a Topic has circular image and image objects. After the parcel, their original
        // URLs come back as circularImageUrl and originalImageUrl.
        val back = topic.throughParcel(Topic.CREATOR)
        assertEquals("c.png" to "o.png", back.circularImageUrl to back.originalImageUrl)
        // A set of size one means the copy equals the original and has the same hash.
        assertEquals(1, hashSetOf(topic, back).size)
    }

    @Test
    fun suggestedTopicsKeepOnlyTheKindThatTheirTemplateNames() {
        val gson = Gson()
        val topics = listOf("""{"id":"p","type":"Publisher"}""", """{"id":"c","type":"category"}""", """{"id":"n"}""")
            .map { gson.fromJson(it, Topic::class.java) }
        // The template matches the topic type without regard to case, so "publisher" keeps the
        // topic typed "Publisher". A "category" template also keeps the topic with no type, and a
        // null template keeps none.
        assertEquals(listOf("p"), SuggestedTopicsStreamItemEntity("s", "publisher", topics).unFollowedTopicList.map { it.id })
        assertEquals(listOf("c", "n"), SuggestedTopicsStreamItemEntity("s", "category", topics).unFollowedTopicList.map { it.id })
        assertEquals(emptyList<Topic>(), SuggestedTopicsStreamItemEntity("s", null, topics).unFollowedTopicList)
        // The type does not depend on the template.
        assertEquals(StreamItemEntityType.SUGGESTED_TOPICS, SuggestedTopicsStreamItemEntity("s", null, topics).getType())
    }

    @Test
    fun metaKindsGiveTheTypeOfTheirKindAndComeBackFromAParcel() {
        // BannerMetaEntity reports its kind through a method, while the fireplace and suggested
        // topics entities expose it as a property.
        assertEquals(MetaEntityType.BANNER, BannerMetaEntity("promo", null, null, null, null, null, null, 0L).metaEntityType())
        val fireplace = FireplaceMetaEntity("module", "f1", "Live", "wide")
        assertEquals(MetaEntityType.FIREPLACE, fireplace.metaEntityType)
        // Equality after the parcel shows that every constructor field is written and read back.
        assertEquals(fireplace, fireplace.throughParcel(FireplaceMetaEntity.CREATOR))
        val suggested = SuggestedTopicsMetaEntity("module", "publisher")
        assertEquals(MetaEntityType.SUGGESTED_TOPICS, suggested.metaEntityType)
        assertEquals(suggested, suggested.throughParcel(SuggestedTopicsMetaEntity.CREATOR))
        // Other kinds are known by their type string.
        assertEquals(MetaEntityType.PUBLISHER, Gson().fromJson("""{"type":"publisher"}""", Topic::class.java).toMetaEntityType())
    }
}
