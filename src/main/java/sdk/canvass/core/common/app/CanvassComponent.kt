package sdk.canvass.core.common.app

import com.social.canvass.core.cache.CanvassCache
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.data.entity.message.Author

/**
 * The comments SDK's shared caches: the screens' params, handed on by key, and the authors whose
 * profiles are opened.
 */
class CanvassComponent {
    /** Turns params into the key that travels in an intent. */
    class CacheKeyCodec(private val cache: CanvassCache) {
        fun encode(params: CanvassParams): String = cache.store(params)
    }

    /** The authors whose profiles were opened, by id. */
    class AuthorCache {
        private val authors = HashMap<String?, Author>()

        fun store(author: Author) {
            authors[author.id] = author
        }
    }

    private val codec = CacheKeyCodec(CanvassCache())
    private val authors = AuthorCache()

    fun cacheKeyCodec(): CacheKeyCodec = codec

    fun authorCache(): AuthorCache = authors
}
