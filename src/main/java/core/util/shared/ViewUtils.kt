package core.util.shared

import com.yahoo.doubleplay.stream.data.entity.SuggestedTopicsMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType
import com.yahoo.doubleplay.stream.data.entity.meta.response.BannerMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.ElectionsMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.FireplaceMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.PopupTopicMetaEntity

/** Helpers that the stream's entities and views share. */
object ViewUtils {
    @JvmStatic
    fun hasElements(items: Collection<*>?): Boolean = !items.isNullOrEmpty()

    /** The type that a meta's kind stands for; a meta of another kind is known by its type string. */
    @JvmStatic
    fun metaEntityTypeOf(meta: MetaEntity): MetaEntityType = when (meta) {
        is BannerMetaEntity -> MetaEntityType.BANNER
        is ElectionsMetaEntity -> MetaEntityType.ELECTIONS
        is PopupTopicMetaEntity -> MetaEntityType.POPUP_TOPIC
        is FireplaceMetaEntity -> MetaEntityType.FIREPLACE
        is SuggestedTopicsMetaEntity -> MetaEntityType.SUGGESTED_TOPICS
        else -> requireNotNull(MetaEntityType.fromId(meta.type)) { "unknown meta type ${meta.type}" }
    }
}
