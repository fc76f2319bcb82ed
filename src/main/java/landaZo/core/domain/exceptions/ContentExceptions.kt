/*
 * Errors for content and comment types the code cannot handle, naming the type or comment id.
 */
package landaZo.core.domain.exceptions

class ContentTypeNotSupportedException(type: String) : Exception("Content type not supported: $type")

class CommentTypeNotSupprotedException(commentId: String) : Exception("Comment type not supported: $commentId")
