package posts

/** The kind of post that a composer makes. */
enum class PostType { LINK, IMAGE }
