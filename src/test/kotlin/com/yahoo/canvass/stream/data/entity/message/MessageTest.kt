/*
 * Checks message entities by parsing a stream response with Gson and copying a message through a
 * Parcel. It also builds unposted messages from a Post and a CanvassUser. The JSON holds a full
 * top-level message and a bare reply, so the first test also covers fields the JSON leaves out.
 * The second test shows how a Post's text and its first PostDetails decide the message's content,
 * its original type and which detail it keeps.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.app.Application
import android.os.Parcel
import com.google.gson.Gson
import com.yahoo.canvass.stream.data.entity.post.Post
import com.yahoo.canvass.stream.data.entity.post.PostDetails
import com.yahoo.canvass.stream.data.entity.stream.CanvassMessages
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageTest {

    @Test
    fun streamResponseParsesAndItsMessagesTravelThroughAParcel() {
        val json = """{"canvassMessages": [
            {"contextId": "ctx", "namespace": "yahoo_content", "messageId": "m1",
             "meta": {"type": "TEXT", "createdAt": 5, "author": {"id": "u1", "nickname": "Ann",
                      "profileImage": {"url": "https://img.example/ann.png"}}},
             "details": {"content": "First!"}, "reactionStats": {"upVoteCount": 3, "downVoteCount": 1,
                      "abuseVoteCount": 0, "replyCount": 2}},
            {"messageId": "r7", "replyTo": "m1", "details": {"content": "Reply"}}]}"""
        // canvassMessages is nullable; '!!' fails the test if Gson finds no such array.
        val messages = Gson().fromJson(json, CanvassMessages::class.java).canvassMessages!!
        // Destructuring takes the first two elements, the top-level message and then the reply.
        val (top, reply) = messages

        assertEquals("Ann", top.meta.author.nickname)
        assertEquals("https://img.example/ann.png", top.meta.author.profileImage!!.url)
        assertEquals("First!", top.details.content)
        // No replyTo, so the top message is not a reply.
        assertFalse(top.isReply)
        // A message that names the message it answers swaps the ids.
        assertEquals("m1", reply.getMessageId())
        assertEquals("r7", reply.getReplyId())
        assertTrue(reply.isReply)

        val parcel = Parcel.obtain()
        // The parcel is written with flags 0 and then rewound, so the read starts at the written
        // message.
        parcel.writeParcelable(top, 0)
        parcel.setDataPosition(0)
        // Message's class loader is passed so that the parcelable class can be found while
        // reading.
        val copy = parcel.readParcelable<Message>(Message::class.java.classLoader)!!
        // Recycled before the checks, because the copy has already been read out.
        parcel.recycle()
        assertEquals(top, copy)
        // Beyond equality of the whole message, the nested author, details and counts are checked
        // directly.
        assertEquals(top.meta.author, copy.meta.author)
        assertEquals("First!", copy.details.content)
        assertEquals(3, copy.reactionStats.upVoteCount)
    }

    @Test
    fun unpostedMessageTakesItsTypeFromThePostsFirstDetail() {
        val user = CanvassUser().apply { authorId = "u1"; authorName = "Ann" }
        // A Post with user text only and no details.
        val text = Message(Post().apply { userText = "hello" }, user)
        // A message built from a Post is UNPOSTED, and the kind it stands for goes into
        // originalMessageType: TEXT for plain text.
        assertEquals(Meta.UNPOSTED, text.meta.messageType)
        assertEquals(Meta.TEXT, text.meta.originalMessageType)
        assertEquals("hello", text.details.content)
        // The author is built from the user's authorId and authorName.
        assertEquals(Author(id = "u1", nickname = "Ann"), text.meta.author)

        val link = PostDetails(type = "LINK", uri = "https://example.com")
        val linked = Message(Post().apply { postDetailsList.add(link) }, user)
        assertEquals(Meta.LINK, linked.meta.originalMessageType)
        // The LINK detail is kept as the message's postDetails.
        assertEquals(link, linked.postDetails)

        // A detail of another type sets no type and is not kept.
        val other = Message(Post().apply { postDetailsList.add(PostDetails(type = "GIF")) }, user)
        assertNull(other.meta.originalMessageType)
        assertNull(other.postDetails)
    }
}
