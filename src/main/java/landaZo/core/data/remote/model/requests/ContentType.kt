package landaZo.core.data.remote.model.requests

/** One piece of a comment's content as the conversation service takes it, named by its type. */
interface ContentType {
    val type: String
}
