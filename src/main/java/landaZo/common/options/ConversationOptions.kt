/*
 * Holds the settings a host passes to a conversation screen: theme, article, sort and filter
 * labels, read-only mode, styles, analytics extras and viewable mode. Instances come only from
 * Builder, since the constructor is private, and each unset Builder field falls back to its
 * default. toBundle parcels the object under one key, and fromBundle reads it back, returning
 * default() when the bundle or the entry is missing.
 */
package landaZo.common.options

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import commentcreation.CommentCreationStyle
import commentcreation.DefaultCommentCreationStyle
import conversation.ConversationStyle
import conversation.DefaultConversationStyle
import filter.FilterTab
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import preconversation.DefaultPreConversationStyle
import preconversation.PreConversationStyle
import sort.SortOption
import landaZo.common.options.theme.LandaZoThemeParams

/**
 * Parcelize writes every constructor property to the parcel, so each property type must itself be
 * parcelable. customBiData and viewableMode are var and can still change after build.
 */
@Parcelize
data class ConversationOptions private constructor(
    val theme: LandaZoThemeParams,
    val article: Article?,
    val articleSection: String?,
    val sortOptionText: HashMap<SortOption, Int>,
    val filterTabsText: HashMap<FilterTab, String>,
    val initialSortOption: SortOption?,
    val displayArticleHeader: Boolean,
    var customBiData: HashMap<String, String>,
    val readOnly: ReadOnlyMode,
    val preConversationStyle: PreConversationStyle,
    val conversationStyle: ConversationStyle,
    val commentCreationStyle: CommentCreationStyle,
    var viewableMode: OWViewableMode
) : Parcelable {

    /** The conversation these options open, where the host names one. */
    @IgnoredOnParcel
    val conversationParams: ConversationParams? = null

    class ConversationParams(val conversationId: String)

    /** These options as a bundle, which fromBundle reads back. */
    fun toBundle(): Bundle = Bundle().apply { putParcelable(BUNDLE_KEY, this@ConversationOptions) }

    companion object {
        /**
         * Shared by toBundle and fromBundle, so changing it leaves previously written bundles
         * unreadable and fromBundle then falls back to default().
         */
        private const val BUNDLE_KEY = "conversation_options"

        /** The options that toBundle wrote, or the default ones. */
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle?): ConversationOptions = bundle?.getParcelable(BUNDLE_KEY) ?: default()

        /**
         * Used as the Builder's parameter defaults, so default() and a fresh Builder agree.
         */
        private val DEFAULT_READ_ONLY = ReadOnlyMode.DEFAULT
        private const val DEFAULT_DISPLAY_ARTICLE_HEADER = true

        /**
         * Gives a default theme, no article or section, empty label maps, no initial sort, a shown
         * header, ReadOnlyMode.DEFAULT and PART_OF_FLOW.
         */
        fun default(): ConversationOptions {
            return Builder().build()
        }
    }

    /**
     * Every setter mutates this builder and returns it, so calls chain. build passes the same
     * HashMap instances it holds, so later setter calls on this builder also change maps already
     * given to a built object.
     */
    data class Builder(
        private var theme: LandaZoThemeParams = LandaZoThemeParams.default(),
        private var article: Article? = null,
        private var articleSection: String? = null,
        private var sortOptionsCustomTitles: HashMap<SortOption, Int> = hashMapOf(),
        private var filterTabsCustomTitles: HashMap<FilterTab, String> = hashMapOf(),
        private var initialSortOption: SortOption? = null,
        private var displayArticleHeader: Boolean = DEFAULT_DISPLAY_ARTICLE_HEADER,
        private var customBiData: HashMap<String, String> = hashMapOf(),
        private var readOnly: ReadOnlyMode = DEFAULT_READ_ONLY,
        private var preConversationStyle: PreConversationStyle = DefaultPreConversationStyle(),
        private var conversationStyle: ConversationStyle = DefaultConversationStyle,
        private var commentCreationStyle: CommentCreationStyle = DefaultCommentCreationStyle,
        private var viewableMode: OWViewableMode = OWViewableMode.PART_OF_FLOW
    ) {
        fun configureArticle(article: Article?) = apply { this.article = article }

        fun configureArticleSection(section: String?) = apply { this.articleSection = section }

        fun setCustomSortByOptionText(
            type: SortOption, @StringRes textResId: Int
        ) = apply {
            // A second call with the same SortOption replaces the earlier resource id.
            this.sortOptionsCustomTitles[type] = textResId
        }

        fun setCustomFilterTab(
            vararg type: FilterTab
        ) = apply {
            // Only tabs with a non-null tabNameId are stored, keyed by the tab itself; a tab whose
            // name id is null leaves any earlier entry in place.
            type.forEach {
                it.tabNameId?.let { tabTitle ->
                    this.filterTabsCustomTitles[it] = tabTitle
                }
            }
        }

        /**
         * Left null unless this is called.
         */
        fun setInitialSort(option: SortOption) = apply { this.initialSortOption = option }

        /**
         * This method hides or shows the article header.
         *
         * @param shouldDisplay - the default is true.
         */
        fun setDisplayArticleHeader(shouldDisplay: Boolean) =
            apply { this.displayArticleHeader = shouldDisplay }

        /**
         * Replaces the whole map rather than merging, and keeps the caller's map by reference.
         */
        fun setCustomBiData(customBiData: HashMap<String, String>) =
            apply { this.customBiData = customBiData }

        fun setReadOnly(readOnly: ReadOnlyMode) =
            apply { this.readOnly = readOnly }

        fun addTheme(theme: LandaZoThemeParams) =
            apply { this.theme = theme }

        fun setPreConversationStyle(style: PreConversationStyle) =
            apply { this.preConversationStyle = style }

        fun setConversationStyle(style: ConversationStyle) =
            apply { this.conversationStyle = style }

        fun setCommentCreationStyle(style: CommentCreationStyle) =
            apply { this.commentCreationStyle = style }

        fun setViewableMode(viewableMode: OWViewableMode) = apply {
            this.viewableMode = viewableMode
        }

        /**
         * Does nothing; the counter is ignored.
         */
        @Deprecated("pre converastion feature will be deprecated in new release")
        fun addMaxCountOfPreConversationComments(counter: Int) = apply {
        }

        /**
         * Arguments are positional and must follow the constructor order; sortOptionsCustomTitles
         * becomes sortOptionText and filterTabsCustomTitles becomes filterTabsText.
         */
        fun build() = ConversationOptions(
                theme,
                article,
                articleSection,
                sortOptionsCustomTitles,
                filterTabsCustomTitles,
                initialSortOption,
                displayArticleHeader,
                customBiData,
                readOnly,
                preConversationStyle,
                conversationStyle,
                commentCreationStyle,
                viewableMode
        )
    }
}
