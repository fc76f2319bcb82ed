/*
 * Maps the remote content pieces of a comment to a single CommentType. from drops mention and
 * video pieces and maps a lone remaining type directly. Mixed content is checked for text pairings
 * in a fixed order. Anything else falls back to the first two remaining types, logging when the
 * first has no mapping.
 */
package landaZo.core.domain.appenum

import android.util.Log
import java.io.Serializable
import exceptions.UnsupportedTypeException
import exceptions.NonCriticalException
import logging.LogLevel
import landaZo.core.data.remote.model.ContentRemote
import landaZo.core.data.remote.model.ContentRemoteType

enum class CommentType : Serializable {
    TEXT,
    TEXT_AND_IMAGE,
    TEXT_AND_ANIMATION,
    IMAGE,
    ANIMATION,
    LINK_PREVIEW,
    TEXT_AND_LINK_PREVIEW;
    companion object {
        /**
         * Null, or any remote type without a case here, such as USER_MENTION or VIDEO, throws
         * UnsupportedTypeException.
         */
        private fun getCommentType(remoteType: ContentRemoteType?) = when (remoteType) {
            ContentRemoteType.TEXT -> TEXT
            ContentRemoteType.IMAGE -> IMAGE
            ContentRemoteType.ANIMATION -> ANIMATION
            ContentRemoteType.PREVIEW_LINK -> LINK_PREVIEW
            else -> throw UnsupportedTypeException(remoteType.toString())
        }

        /**
         * Falls back to type2 only when type1 has no mapping; if type2 has none either, the
         * exception from the second call reaches the caller.
         */
        private fun getKnownContentType(
            type1: ContentRemoteType?,
            type2: ContentRemoteType?
        ): CommentType =
            try {
                getCommentType(type1)
            } catch (e: UnsupportedTypeException) {
                val message = "CommentType not supported"
                // Non-critical exceptions are never logged as errors
                when (LogLevel.WARN.ordinal) {
                    3 -> Log.w("OpenWebSDK", message, e)
                    4 -> if (e is NonCriticalException) {
                        Log.w("OpenWebSDK", message, e)
                    } else {
                        Log.e("OpenWebSDK", message, e)
                    }
                }
                getCommentType(type2)
            }

        private fun isTextAndAnimation(contentList: List<ContentRemote>) =
            contentList.any { it.type == ContentRemoteType.TEXT } &&
                contentList.any { it.type == ContentRemoteType.ANIMATION }

        private fun isTextAndImage(contentList: List<ContentRemote>) =
            contentList.any { it.type == ContentRemoteType.TEXT } &&
                contentList.any { it.type == ContentRemoteType.IMAGE }

        private fun isTextAndLink(contentList: List<ContentRemote>) =
            contentList.any { it.type == ContentRemoteType.TEXT } &&
                contentList.any { it.type == ContentRemoteType.PREVIEW_LINK }

        fun from(content: List<ContentRemote>): CommentType {
            // toSet on a sequence keeps first-seen order, so type1 and type2 below follow the
            // order of content; for example [TEXT, USER_MENTION, TEXT, IMAGE] gives {TEXT, IMAGE}.
            val contentTypes = content.asSequence().map { it.type }
                .filter { it != ContentRemoteType.USER_MENTION && it != ContentRemoteType.VIDEO }
                .toSet()
            return when {
                // An empty list or one holding only mentions or video counts as text.
                contentTypes.isEmpty() -> TEXT
                // A single remaining type is mapped directly and throws if it has no mapping.
                contentTypes.size == 1 -> getCommentType(contentTypes.first())
                else -> {
                    // The set holds at least two types here, so destructuring two elements cannot
                    // fail.
                    val contentTypeList = contentTypes.take(2)
                    val (type1, type2) = contentTypeList
                    when {
                        // Order decides ties: text with image and animation becomes
                        // TEXT_AND_IMAGE, while [IMAGE, ANIMATION] has no text and resolves to
                        // IMAGE through the fallback.
                        isTextAndImage(content) -> TEXT_AND_IMAGE
                        isTextAndAnimation(content) -> TEXT_AND_ANIMATION
                        isTextAndLink(content) -> TEXT_AND_LINK_PREVIEW
                        else -> getKnownContentType(type1, type2)
                    }
                }
            }
        }
    }
}
