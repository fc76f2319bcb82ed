/*
 * Builds the engagement bar under an article: the font size, share, copy link and one social flex
 * icon, a comments icon with count labels, an upsell child view and up to six custom icon slots.
 * The constructor inflates the layout and tints every icon, and bindView then sets visibility,
 * drawables and click listeners from the feature config and the article content. Click handling
 * lives in small nested listener classes that hold the bar only through a WeakReference and keep
 * the content in a nullable field, so reset and each rebind can detach them by nulling those
 * fields. ReactionCountWatcher rewrites the comment count text once, based on how many icons
 * bindView found visible. Each click path first logs a tracking event and lets the
 * ArticleActionListener take over before running its default action.
 */
package com.valsatec.article.ui.view.sections

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import com.quatador.mobile.analytics.Config
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.config.EngagementBarCustomItem
import com.valsatec.article.ui.config.FeatureConfig
import com.valsatec.article.ui.databinding.ArticleEngagementBarBinding
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.enums.EngagementBarFlexItem
import com.valsatec.article.ui.extensions.tintImageViewWithColor
import com.valsatec.article.ui.fragment.BottomFontSheetFragment
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.getItemContentType
import com.valsatec.article.ui.utils.getItemType
import com.valsatec.article.ui.utils.isDarkMode
import com.valsatec.article.ui.utils.shareArticle
import com.valsatec.article.ui.utils.shareToIntent
import com.valsatec.article.ui.view.theme.ArticleTextColor
import com.valsatec.article.ui.view.theme.ThemeManager
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.yahoo.android.comments.CommentsSDK
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference
import java.util.HashMap
import org.json.JSONObject

class ArticleEngagementBarView : ArticleSectionView {
    /**
     * The listeners are kept as fields so that reset and the next bindView can clear their view
     * and content references before replacing them.
     */
    private var facebookClickListener: FlexItemClickListener? = null
    private var twitterClickListener: FlexItemClickListener? = null
    private var copyLinkClickListener: CopyLinkClickListener? = null
    private var shareClickListener: ShareClickListener? = null
    private var fontSizeClickListener: FontSizeClickListener? = null

    /**
     * Assigned in init right after inflation, so every method may read it without checking.
     */
    private lateinit var binding: ArticleEngagementBarBinding

    /**
     * Fixed slot lists filled in init: four right slots and two left slots. bindIconItem indexes
     * them directly, so its index must stay below these sizes.
     */
    private var rightCustomIcons: List<ImageView> = emptyList()
    private var leftCustomIcons: List<ImageView> = emptyList()
    /**
     * Held weakly and set only when the upsell child exposes an upsellView during bindView.
     */
    private var upsellContainerRef: WeakReference<ArticleEngagementBarUpsellContainer>? = null
    /**
     * Number of visible icons counted near the end of bindView; it ranges from 0 to 12. It decides
     * which comment count label is kept and is passed to ReactionCountWatcher as its collapse
     * threshold.
     */
    internal var iconCount: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with this as the root attaches the layout's views to the bar, so binding to
        // this afterwards finds them.
        inflater.inflate(R.layout.article_ui_sdk_engagement_bar, this)
        binding = ArticleEngagementBarBinding.bind(this)
        isClickable = true
        val iconColor = ContextCompat.getColor(context, R.color.article_ui_sdk_engagement_bar_icon_color)
        binding.apply {
            articleUiSdkEngagementBarImgFontSizeIcon.tintImageViewWithColor(iconColor)
            articleUiSdkEngagementBarImgFontSizeIconRight.tintImageViewWithColor(iconColor)
            articleUiSdkEngagementBarFacebookIcon.tintImageViewWithColor(iconColor)
            articleUiSdkEngagementBarTwitterIcon.tintImageViewWithColor(iconColor)
            articleUiSdkEngagementBarShareIcon.tintImageViewWithColor(iconColor)
            articleUiSdkEngagementBarLinkIcon.tintImageViewWithColor(iconColor)
            articleUiSdkEngagementBarCommentsIcon.tintImageViewWithColor(iconColor)
        }
        // Only the divider colour depends on the theme; the icon tint above is the same for all
        // themes.
        if (ThemeManager.isGTaThemeEngaged()) {
            binding.articleUiSdkEngagementBarDivider.setBackgroundColor(
                ContextCompat.getColor(
                    binding.articleUiSdkEngagementBarDivider.context,
                    R.color.article_ui_sdk_gt_america_engagement_bar_divider_color
                )
            )
        }
        leftCustomIcons = listOf(binding.articleUiSdkEngagementBarCustomItemLeft1, binding.articleUiSdkEngagementBarCustomItemLeft2)
        rightCustomIcons = listOf(
            binding.articleUiSdkEngagementBarCustomItemRight1,
            binding.articleUiSdkEngagementBarCustomItemRight2,
            binding.articleUiSdkEngagementBarCustomItemRight3,
            binding.articleUiSdkEngagementBarCustomItemRight4
        )
        leftCustomIcons.forEach {
            it.tintImageViewWithColor(iconColor)
        }
        rightCustomIcons.forEach {
            it.tintImageViewWithColor(iconColor)
        }
    }

    /**
     * Shows one custom icon in a left or right slot and wires its click to onCustomItemClick with
     * the item and content. Index must be 0 or 1 on the left and 0 to 3 on the right, or the list
     * lookup throws. The right slot 0 is constrained to the first visible sharing icon, so the
     * sharing icons' visibility must already be set, as bindView does before calling this.
     */
    fun bindIconItem(item: EngagementBarCustomItem, isLeft: Boolean, index: Int, content: ArticleContent) {
        val icon = if (isLeft) {
            leftCustomIcons[index]
        } else {
            rightCustomIcons[index]
        }
        if (!isLeft && index == 0) {
            // Anchor the first right custom icon to the first visible sharing icon
            val firstVisibleIcon: ImageView? = with(binding) {
                listOf(
                    articleUiSdkEngagementBarFacebookIcon,
                    articleUiSdkEngagementBarTwitterIcon,
                    articleUiSdkEngagementBarLinkIcon,
                    articleUiSdkEngagementBarShareIcon
                ).firstOrNull { item -> item.visibility == View.VISIBLE }
            }
            // If none of the four sharing icons is visible, the layout params are left as they are
            // in the XML.
            firstVisibleIcon?.let { visibleIcon: ImageView ->
                val params = icon.layoutParams as ConstraintLayout.LayoutParams
                params.endToStart = visibleIcon.id
                icon.layoutParams = params
            }
        }
        // The listener is told about the bound icon before the click handler is attached; an empty
        // map stands in when there is no config.
        articleActionListener?.get()?.onCustomItemBound(
            icon,
            content,
            articleViewConfig?.additionalTrackingParams ?: emptyMap()
        )

        icon.setOnClickListener {
            articleActionListener?.get()?.onCustomItemClick(icon, item, content)
        }
        // Clearing the description leaves any accessibility text to whatever onCustomItemBound set
        // on the icon.
        icon.contentDescription = null
        icon.visibility = View.VISIBLE
    }

    /**
     * Looks up the drawable for item by item.value() in the config's iconResIds. If there is no
     * config or no entry, it returns early and the views keep their XML drawables.
     */
    fun setIconDrawables(item: EngagementBarFlexItem, imageViews: List<ImageView>) {
        val imageResource: Int = articleViewConfig?.run {
            featureConfig.engagementBarConfig.iconResIds[item.value()]
        } ?: return
        imageViews.forEach { it.setImageResource(imageResource) }
    }

    /**
     * Registers itself on the TextView in its constructor and reformats the first non-empty text
     * written to it. It detaches before writing so that its own setText does not call it again,
     * which means later count updates are shown as set.
     */
    class ReactionCountWatcher(
        private val view: TextView,
        private val collapseThreshold: Int,
        private val maxVisibleCount: Int,
        private val featureConfig: FeatureConfig
    ) : TextWatcher {
        init {
            view.addTextChangedListener(this)
        }

        override fun afterTextChanged(editable: Editable?) {
            if (editable.isNullOrEmpty()) {
                return
            }
            with(view) {
                removeTextChangedListener(this@ReactionCountWatcher)
                val countText = editable.toString()
                // Uses the whole text as a number when it parses, otherwise the first run of
                // digits, otherwise 0. For example "12" gives 12, "12 comments" gives 12, and
                // "many" gives 0.
                val count: Int = countText.toIntOrNull()
                    ?: Regex("\\d+").find(countText)?.value?.toInt()
                    ?: 0
                // With a non-zero count the plain number is shown when there are more icons than
                // maxVisibleCount or zero counts are enabled. Otherwise the plural resource is
                // used. For example, with count 7, 5 icons and a max of 4 the text is "7", and
                // with 2 icons and a max of 4 it is the plural string for 7.
                text = if (count == 0) {
                    getCountText(count, this.context)
                } else if (collapseThreshold > maxVisibleCount || featureConfig.engagementBarConfig.showZeroCommentsCount) {
                    getCountText(count, this.context)
                } else {
                    this.context.resources.getQuantityString(R.plurals.article_ui_sdk_number_of_reactions, count, count)
                }
            }
        }

        /**
         * Resolved in this order: zero with showZeroCommentsCount gives "0"; zero with
         * collapseThreshold at or under maxVisibleCount gives the view-comments string; any
         * non-zero count gives its digits. The remaining case, zero with more icons than the max
         * and zero counts off, gives an empty string.
         */
        fun getCountText(count: Int, context: Context): String {
            return if (count == 0 && featureConfig.engagementBarConfig.showZeroCommentsCount) {
                "0"
            } else if (count == 0 && collapseThreshold <= maxVisibleCount) {
                context.resources.getString(R.string.article_ui_sdk_view_comments)
            } else if (count != 0) {
                count.toString()
            } else {
                ""
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
    }

    /**
     * Breaks the links from each listener back to this view and its content, so a listener still
     * held by a view does nothing if clicked after reset. The pending copy-link toast is
     * cancelled, and the click listeners are removed from five icons before the superclass reset
     * runs.
     */
    override fun reset() {
        facebookClickListener?.apply {
            articleEngagementBarView = null
            articleContent = null
        }
        facebookClickListener = null
        twitterClickListener?.apply {
            articleEngagementBarView = null
            articleContent = null
        }
        twitterClickListener = null
        copyLinkClickListener?.apply {
            articleEngagementBarView = null
            articleContent = null
            toast?.cancel()
            toast = null
        }
        copyLinkClickListener = null
        shareClickListener?.apply {
            articleEngagementBarView = null
            articleContent = null
        }
        shareClickListener = null
        fontSizeClickListener?.apply {
            articleEngagementBarView = null
        }
        binding.apply {
            articleUiSdkEngagementBarFacebookIcon.setOnClickListener(null)
            articleUiSdkEngagementBarTwitterIcon.setOnClickListener(null)
            articleUiSdkEngagementBarLinkIcon.setOnClickListener(null)
            articleUiSdkEngagementBarShareIcon.setOnClickListener(null)
            articleUiSdkEngagementBarImgFontSizeIcon.setOnClickListener(null)
        }

        super.reset()
    }

    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        owner: Fragment?,
        clickIdTrackingOffset: Int?
    ) {
        // Runs before anything else here. Later steps read articleViewConfig,
        // articleActionListener and additionalTrackingParams from the inherited properties rather
        // than from the parameters.
        super.bindView(content, articleViewConfig, articleActionListener, owner, clickIdTrackingOffset)

        val configSet = articleViewConfig.featureConfig
        val engagementBarConfig = configSet.engagementBarConfig
        if (engagementBarConfig.fontSizeEnabled) {
            // Both font size icons get the drawable, but only the right one is shown and
            // clickable. The left one is hidden on both branches.
            val views = listOf(binding.articleUiSdkEngagementBarImgFontSizeIcon, binding.articleUiSdkEngagementBarImgFontSizeIconRight)
            setIconDrawables(EngagementBarFlexItem.FONT_SIZE, views)
            // The old listener's view reference is cleared before it is replaced, so a copy still
            // attached elsewhere cannot act on this bar.
            fontSizeClickListener?.apply {
                articleEngagementBarView = null
            }
            fontSizeClickListener = FontSizeClickListener(
                WeakReference(this),
                content.uuid,
                content.getItemType(),
                content.getItemContentType(),
                content.subSec,
                articleViewConfig.additionalTrackingParams
            )
            binding.articleUiSdkEngagementBarImgFontSizeIconRight.visibility = View.VISIBLE
            binding.articleUiSdkEngagementBarImgFontSizeIcon.visibility = View.GONE
            binding.articleUiSdkEngagementBarImgFontSizeIconRight.setOnClickListener(fontSizeClickListener)
        } else {
            binding.articleUiSdkEngagementBarImgFontSizeIcon.visibility = View.GONE
            binding.articleUiSdkEngagementBarImgFontSizeIconRight.visibility = View.GONE
        }

        val contentUrl = content.url
        // Share, copy link and the flex icon all need a URL. With a null or blank URL all four
        // sharing icons are hidden whatever the config says.
        if (!contentUrl.isNullOrBlank()) {
            // The share drawable is set even when sharing is disabled and the icon is then hidden.
            setIconDrawables(EngagementBarFlexItem.SHARE, listOf(binding.articleUiSdkEngagementBarShareIcon))
            when {
                engagementBarConfig.shareEnabled -> {
                    with(binding.articleUiSdkEngagementBarShareIcon) {
                        visibility = View.VISIBLE
                        shareClickListener?.apply {
                            articleEngagementBarView = null
                            articleContent = null
                        }
                        shareClickListener = ShareClickListener(
                            WeakReference(this@ArticleEngagementBarView),
                            content,
                            articleActionListener
                        )
                        setOnClickListener(shareClickListener)
                    }
                }
                else -> binding.articleUiSdkEngagementBarShareIcon.visibility = View.GONE
            }

            when {
                engagementBarConfig.copyLinkEnabled -> {
                    setIconDrawables(EngagementBarFlexItem.COPY_LINK, listOf(binding.articleUiSdkEngagementBarLinkIcon))
                    with(binding.articleUiSdkEngagementBarLinkIcon) {
                        visibility = View.VISIBLE
                        copyLinkClickListener?.apply {
                            articleEngagementBarView = null
                            articleContent = null
                            toast?.cancel()
                            toast = null
                        }
                        copyLinkClickListener = CopyLinkClickListener(WeakReference(this@ArticleEngagementBarView), content)
                        setOnClickListener(copyLinkClickListener)
                    }
                }
                else -> binding.articleUiSdkEngagementBarLinkIcon.visibility = View.GONE
            }

            // At most one of the two flex icons is visible. For any other flex item value both are
            // hidden and neither gets a new listener.
            when (engagementBarConfig.flexItem) {
                EngagementBarFlexItem.FACEBOOK -> with(binding) {
                    articleUiSdkEngagementBarFacebookIcon.visibility = View.VISIBLE
                    articleUiSdkEngagementBarTwitterIcon.visibility = View.GONE
                    facebookClickListener?.apply {
                        articleEngagementBarView = null
                        articleContent = null
                    }
                    facebookClickListener = FlexItemClickListener(
                        WeakReference(this@ArticleEngagementBarView),
                        content,
                        engagementBarConfig.flexItem
                    )
                    articleUiSdkEngagementBarFacebookIcon.setOnClickListener(facebookClickListener)
                }
                EngagementBarFlexItem.TWITTER -> with(binding) {
                    articleUiSdkEngagementBarFacebookIcon.visibility = View.GONE
                    articleUiSdkEngagementBarTwitterIcon.visibility = View.VISIBLE
                    twitterClickListener?.apply {
                        articleEngagementBarView = null
                        articleContent = null
                    }
                    twitterClickListener = FlexItemClickListener(
                        WeakReference(this@ArticleEngagementBarView),
                        content,
                        engagementBarConfig.flexItem
                    )
                    articleUiSdkEngagementBarTwitterIcon.setOnClickListener(twitterClickListener)
                }
                else -> {
                    binding.articleUiSdkEngagementBarFacebookIcon.visibility = View.GONE
                    binding.articleUiSdkEngagementBarTwitterIcon.visibility = View.GONE
                }
            }
        } else {
            binding.articleUiSdkEngagementBarShareIcon.visibility = View.GONE
            binding.articleUiSdkEngagementBarLinkIcon.visibility = View.GONE
            binding.articleUiSdkEngagementBarFacebookIcon.visibility = View.GONE
            binding.articleUiSdkEngagementBarTwitterIcon.visibility = View.GONE
        }

        val commentsFeatureEnabled: Boolean = configSet.commentsEnabled
        // A comments preview needs the preview flag, comments enabled and a non-blank uuid.
        val hasCommentsPreView = configSet.showCommentsPreview && commentsFeatureEnabled && content.uuid.isNotBlank()
        com.google.android.play.core.appupdate.d.s(
            binding.articleUiSdkEngagementBarCommentsIcon,
            configSet.showCommentsIcon || hasCommentsPreView ||
                commentsFeatureEnabled && CommentsSDK.a && content.commentsAllowed && content.uuid.isNotBlank()
        ) {
            setIconDrawables(EngagementBarFlexItem.COMMENTS_ICON, listOf(binding.articleUiSdkEngagementBarCommentsIcon))
        }

        with(binding) {
            // Both count labels are styled and made visible here. The showCommentsCount step
            // further down may then hide one of them.
            if (hasCommentsPreView || engagementBarConfig.showCommentsCount) {
                val themeName = ThemeManager.currentTheme().name()
                val headerTextAppearance = ThemeManager.currentTheme().textStyles().labelStyle
                // Starts from the theme's label style with the header colour and 13 sp, and lets
                // ThemeManager.resolveTextStyle choose between it, a 15/12 sp fallback and the
                // body style for the current theme name.
                val postPreview = headerTextAppearance.copy(
                    textColor = ArticleTextColor(
                        R.color.article_ui_sdk_header_text_color,
                        R.color.article_ui_sdk_header_text_color
                    ),
                    fontSize = 13.sp
                )
                val previewTheme = ThemeManager.resolveTextStyle(
                    themeName,
                    postPreview,
                    ThemeManager.createTextStyle(15.0F, FontWeight.Normal.weight, 12.sp),
                    ThemeManager.currentTheme().textStyles().bodyStyle
                )

                listOf(articleUiSdkEngagementBarCommentsCount, articleUiSdkEngagementBarCommentsCountWithUnit).forEach {
                    val colorId = if (context.isDarkMode()) previewTheme.textColor.darkThemeId else previewTheme.textColor.id
                    // Falls back to the semi bold font when the resolved font resource cannot be
                    // loaded and getFont throws.
                    val portraitTypeface = try {
                        ResourcesCompat.getFont(context, previewTheme.fontResId)
                    } catch (e: RuntimeException) {
                        ResourcesCompat.getFont(context, com.yahoo.android.fonts.R.font.yfont_semi_bold)
                    }
                    val typefaceStyle = Typeface.create(portraitTypeface, Typeface.NORMAL)
                    val lineHeight: Float = previewTheme.lineHeight
                    if (lineHeight > 0.0F) {
                        // On API 28 and later the line height is set directly. On older releases
                        // it is approximated by adding extra spacing equal to the target minus the
                        // font's default line spacing. For example, a target of 18 with metrics
                        // spacing of 15 adds 3.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            it.lineHeight = lineHeight.toInt()
                        } else {
                            it.setLineSpacing(lineHeight - it.paint.getFontMetricsInt(null), 1.0f)
                        }
                    }
                    it.typeface = typefaceStyle
                    it.setTextColor(ResourcesCompat.getColor(it.resources, colorId, null))
                    // The float textSize setter treats the value as sp.
                    it.textSize = previewTheme.fontSize.value
                }

                articleUiSdkEngagementBarCommentsCount.visibility = View.VISIBLE
                articleUiSdkEngagementBarCommentsCountWithUnit.visibility = View.VISIBLE
            } else {
                articleUiSdkEngagementBarCommentsCount.visibility = View.GONE
                articleUiSdkEngagementBarCommentsCountWithUnit.visibility = View.GONE
            }
        }

        // The same action is shared by the icon and both count labels. Either branch first offers
        // the click to the listener and logs it; only when comments are disabled is the simple
        // alert used.
        val commentsClickAction = {
            if (commentsFeatureEnabled) {
                openCommentsWorkflow(content, articleViewConfig, articleActionListener)
            } else {
                openCommentsAlert(content, articleViewConfig, articleActionListener)
            }
        }
        with(binding) {
            articleUiSdkEngagementBarCommentsIcon.setOnClickListener { commentsClickAction() }
            articleUiSdkEngagementBarCommentsCount.setOnClickListener { commentsClickAction() }
            articleUiSdkEngagementBarCommentsCountWithUnit.setOnClickListener { commentsClickAction() }
        }

        // The upsell child gets the same bind arguments as this view. It is hidden only when
        // upsell is disabled, so its own bindView decides its visibility otherwise.
        if (configSet.upsellConfig.enabled) {
            with(binding.articleUiSdkEngagementBarCryptoUpsellView) {
                bindView(content, articleViewConfig, articleActionListener, owner, clickIdTrackingOffset)
                upsellView?.let {
                    upsellContainerRef = WeakReference(this)
                }
            }
        } else {
            binding.articleUiSdkEngagementBarCryptoUpsellView.visibility = View.GONE
        }

        this.articleViewConfig?.featureConfig?.engagementBarConfig?.customItems?.let { engagementBarItems ->
            if (engagementBarItems.isNotEmpty()) {
                with(binding) {
                    val rightItems = emptyList<EngagementBarCustomItem>()
                    val leftItems = emptyList<EngagementBarCustomItem>()

                    if (rightItems.isNotEmpty()) {
                        with(articleUiSdkEngagementBarImgFontSizeIconRight.layoutParams as ConstraintLayout.LayoutParams) {
                            endToStart = articleUiSdkEngagementBarCustomItemRight4.id
                            articleUiSdkEngagementBarImgFontSizeIconRight.layoutParams = this
                        }
                    }

                    // The loop bounds match the two left slots and four right slots, and the size
                    // check keeps each index within the item list.
                    for (i in 0 until 2) {
                        if (leftItems.size - 1 >= i) {
                            bindIconItem(leftItems[i], true, i, content)
                        }
                    }
                    for (i in 0 until 4) {
                        if (rightItems.size - 1 >= i) {
                            bindIconItem(rightItems[i], false, i, content)
                        }
                    }
                }
            }
        }

        // Count the icons that are currently visible in the engagement bar
        with(binding) {
            val iconViews = listOf(
                articleUiSdkEngagementBarLinkIcon, articleUiSdkEngagementBarShareIcon,
                articleUiSdkEngagementBarFacebookIcon, articleUiSdkEngagementBarTwitterIcon,
                articleUiSdkEngagementBarImgFontSizeIcon, articleUiSdkEngagementBarImgFontSizeIconRight,
                articleUiSdkEngagementBarCustomItemLeft1, articleUiSdkEngagementBarCustomItemLeft2,
                articleUiSdkEngagementBarCustomItemRight1, articleUiSdkEngagementBarCustomItemRight2,
                articleUiSdkEngagementBarCustomItemRight3, articleUiSdkEngagementBarCustomItemRight4
            )
            // The comments icon and the count labels are not included, so the value is at most 12.
            // For example, link, share and the right font icon visible gives 3.
            iconCount = iconViews.filter { it.visibility == View.VISIBLE }.count()
        }

        // A new watcher is attached to each count label on every bind, using the count just
        // computed as its threshold.
        with(binding) {
            listOf(articleUiSdkEngagementBarCommentsCount, articleUiSdkEngagementBarCommentsCountWithUnit)
        }.forEach { commentCountView ->
            ReactionCountWatcher(commentCountView, iconCount, engagementBarConfig.maxVisibleIconCount, articleViewConfig.featureConfig)
        }

        val iconCount = iconCount
        // With at most 3 visible icons the count is shown with its unit, otherwise the plain count is shown
        val hasReactionUpSell: Boolean? = this.articleViewConfig?.featureConfig?.engagementBarConfig?.showCommentsCount
        // When counts are enabled, the kept label is handed to onCommentCountViewBound with a key
        // naming which label it is, and the other label is hidden. When counts are off, the
        // visibility set earlier stays as it is.
        if (hasReactionUpSell == true) {
            if (iconCount <= 3) {
                this.articleActionListener?.get()?.onCommentCountViewBound(
                    "COMMENT_COUNT_WITH_UNIT",
                    binding.articleUiSdkEngagementBarCommentsCountWithUnit,
                    content
                )
                binding.articleUiSdkEngagementBarCommentsCount.visibility = View.GONE
            } else {
                this.articleActionListener?.get()?.onCommentCountViewBound(
                    "COMMENT_COUNT",
                    binding.articleUiSdkEngagementBarCommentsCount,
                    content
                )
                binding.articleUiSdkEngagementBarCommentsCountWithUnit.visibility = View.GONE
            }
        }

        // Assumes the bar's first child is the inflated ConstraintLayout; any other first child
        // makes the cast throw.
        val engagementBarLayoutView = children.first() as ConstraintLayout
        if (configSet.useSportsBackground) {
            engagementBarLayoutView.setBackgroundColor(ContextCompat.getColor(context, R.color.article_ui_sdk_sports_background_layout))
        }
        // Checks only the direct ImageView children of that layout, and the result is passed on
        // together with this view.
        val hasVisibleIcon = engagementBarLayoutView.children.filterIsInstance<ImageView>().any { icon ->
            icon.visibility == View.VISIBLE
        }
        com.google.android.play.core.appupdate.d.s(this, hasVisibleIcon, null)
    }

    /**
     * Used when the comments feature is off. The click is tracked whether or not the listener
     * handles it; if it does not, a dialog with an OK button that dismisses it is shown.
     */
    private fun openCommentsAlert(content: ArticleContent, articleViewConfig: ArticleViewConfig, articleActionListener: WeakReference<ArticleActionListener>?) {
        val isOverriddenActionHandled: Boolean =
            articleActionListener?.get()?.onAction(ActionType.COMMENTS_CLICK, content, context) ?: false
        ArticleTrackingUtils.trackCommentsClick(
            content.uuid,
            content.getItemType(),
            content.getItemContentType(),
            content.subSec,
            articleViewConfig.additionalTrackingParams
        )
        if (!isOverriddenActionHandled) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.ArticleUiSdkCommentsAlertDialog)
            val alertView = LayoutInflater.from(context)
                .inflate(R.layout.article_ui_sdk_comments_message, null, false)

            // The dialog layout must contain comments_ok_button; otherwise this throws with the
            // resource name in the message.
            val commentsAlertOkButton = ViewBindings.findChildViewById<TextView>(alertView, R.id.comments_ok_button)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + alertView.resources.getResourceName(R.id.comments_ok_button)
                )
            builder.setView(alertView as LinearLayout)
            val alert = builder.create()
            commentsAlertOkButton.setOnClickListener {
                alert.dismiss()
            }
            alert.show()
        }
    }

    /**
     * Used when the comments feature is on. It tracks the click, lets the listener override it,
     * and otherwise builds the comments configuration and opens the comments screen.
     */
    private fun openCommentsWorkflow(content: ArticleContent, articleViewConfig: ArticleViewConfig, articleActionListener: WeakReference<ArticleActionListener>?) {
        val isOverriddenActionHandled: Boolean =
            articleActionListener?.get()?.onAction(ActionType.COMMENTS_CLICK, content, context) ?: false
        ArticleTrackingUtils.trackCommentsClick(
            content.uuid,
            content.getItemType(),
            content.getItemContentType(),
            content.subSec,
            articleViewConfig.additionalTrackingParams
        )
        if (!isOverriddenActionHandled) {
            var lmsId: String? = null
            val metadata = content.metadata
            if (metadata != null) {
                try {
                    // The metadata is parsed from its string form. optString returns an empty
                    // string when siteAttribute is missing, so the regex then finds no match.
                    val json = JSONObject(metadata.toString())
                    val siteAttr: String = json.optString("siteAttribute")
                    // Takes the alphanumeric text after "lmsid:". For example, a siteAttribute of
                    // "a lmsid:abc12;b" yields "abc12". Any parse failure is logged as a handled
                    // exception and leaves lmsId null.
                    val lmsIdRegex = Regex("lmsid:([a-zA-Z0-9]*)")
                    val lmsIdGroups = lmsIdRegex.find(siteAttr, 0)
                    if (lmsIdGroups != null && lmsIdGroups.groups.size > 1) {
                        lmsId = lmsIdGroups.groups[1]?.value
                    }
                } catch (ex: Exception) {
                    YCrashManager.logHandledException(ex)
                }
            }
            val commentPreviewClickId = lmsId ?: ""
            // Missing p_sec or p_subsec entries become empty strings, but a present value that is
            // not a String would make the cast throw.
            val commentsPreviewUuid: String = (additionalTrackingParams["p_sec"] ?: "") as String
            val commentsPreviewUrl: String = (additionalTrackingParams["p_subsec"] ?: "") as String

            val articleConfigBuilder = com.yahoo.android.comments.api.config.c.a()
            articleConfigBuilder.b = commentPreviewClickId
            articleConfigBuilder.a = content.getItemContentType()
            articleConfigBuilder.d = commentsPreviewUuid
            val articleConfig = com.yahoo.android.comments.api.config.c(
                articleConfigBuilder.a,
                articleConfigBuilder.b,
                articleConfigBuilder.c,
                articleConfigBuilder.d,
                commentsPreviewUrl
            )

            val commentsConfigBuilder = com.yahoo.android.comments.api.config.b.a()
            // useLinkForComments chooses between the article's url and its originalUrl as the link
            // passed to the comments configuration.
            commentsConfigBuilder.a = if (content.useLinkForComments) {
                content.url
            } else {
                content.originalUrl
            }
            val commentsConfig = com.yahoo.android.comments.api.config.b(
                content.uuid,
                commentsConfigBuilder.a,
                articleConfig,
                commentsConfigBuilder.b
            )
            CommentsSDK.launchCommentsActivity(context, commentsConfig)
        }
    }

    /**
     * Opens the font bottom sheet after logging a font click. It needs the bar still alive and its
     * context to resolve to a FragmentActivity; otherwise the click does nothing.
     */
    class FontSizeClickListener(
        var articleEngagementBarView: WeakReference<ArticleEngagementBarView>?,
        private val contentUuid: String,
        private val sec: String,
        private val articleSdk: String,
        private val subSec: String,
        val additionalTrackingParams: HashMap<String, String>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            articleEngagementBarView?.get()?.let {
                val activity = com.google.android.gms.ads.internal.client.ActivityContextHelper.findActivity(it.context) as? FragmentActivity
                activity?.supportFragmentManager?.let { fragmentManager ->
                    val trackingParams = ArticleTrackingUtils.buildTrackingParams(sec, articleSdk, subSec, additionalTrackingParams)
                    trackingParams["sec"] = "engagement_bar"
                    trackingParams["elm"] = FONT_SIZE_TRACKING_VALUE
                    trackingParams["slk"] = "font_icon"
                    trackingParams["pstaid"] = contentUuid
                    trackingParams["pt"] = "content"
                    ArticleTrackingUtils.logEvent(ArticleTrackingUtils.FlurryEvents.ARTICLE_FONT_CLICK, Config.EventTrigger.TAP,
                        Config.EventType.STANDARD, trackingParams)
                    BottomFontSheetFragment().show(fragmentManager, "BottomFontSheetFragment")
                }
            }
        }
    }

    /**
     * Logs a share click and offers it to the action listener. Only when the listener does not
     * handle it does the article's default share run. It does nothing once reset or a rebind has
     * cleared its view or content.
     */
    class ShareClickListener(
        var articleEngagementBarView: WeakReference<ArticleEngagementBarView>?,
        var articleContent: ArticleContent?,
        private val articleActionListener: WeakReference<ArticleActionListener>?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            articleEngagementBarView?.get()?.let {
                articleContent?.let { content ->
                    val trackingParams = ArticleTrackingUtils.buildTrackingParams(
                        content.getItemType(),
                        content.getItemContentType(),
                        content.subSec,
                        it.additionalTrackingParams
                    )
                    trackingParams["sec"] = "engagement_bar"
                    trackingParams["pt"] = "content"
                    trackingParams["pstaid"] = content.uuid
                    trackingParams["elm"] = "share"
                    ArticleTrackingUtils.logEvent(ArticleTrackingUtils.FlurryEvents.ARTICLE_SHARE_CLICK,
                        Config.EventTrigger.TAP, Config.EventType.STANDARD, trackingParams)
                    val isOverriddenActionHandled: Boolean = articleActionListener?.get()?.onAction(ActionType.SHARE_CLICK,
                        content, it.context) ?: false
                    if (!isOverriddenActionHandled) {
                        content.shareArticle(it.context, false, Pair("", ""))
                    }
                }
            }
        }
    }

    /**
     * Handles the two social flex items: it tracks the share with the network label, then
     * substitutes the article URL into the format's placeholder and calls shareToIntent with the
     * URL, the app package and the web link. A null URL skips the share after tracking.
     */
    class FlexItemClickListener(
        var articleEngagementBarView: WeakReference<ArticleEngagementBarView>?,
        var articleContent: ArticleContent?,
        private val item: EngagementBarFlexItem
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            articleEngagementBarView?.get()?.let {
                articleContent?.let { content ->
                    when (item) {
                        EngagementBarFlexItem.FACEBOOK -> {
                            ArticleTrackingUtils.trackSocialShare(content.uuid, it.additionalTrackingParams, content.getItemType(), content.getItemContentType(), "FB", content.subSec)
                            val articleContentUrl = content.url
                            if (articleContentUrl != null) {
                                with(it.context) {
                                    val shareUrlFormat = "http://m.facebook.com/sharer.php?u=%1\$s"
                                    val url = String.format(shareUrlFormat, articleContentUrl)
                                    this.shareToIntent(articleContentUrl, "com.facebook.katana", url)
                                }
                            }
                        }
                        EngagementBarFlexItem.TWITTER -> {
                            ArticleTrackingUtils.trackSocialShare(content.uuid, it.additionalTrackingParams, content.getItemType(), content.getItemContentType(), "Twitter", content.subSec)
                            val articleContentUrl = content.url
                            if (articleContentUrl != null) {
                                with(it.context) {
                                    val shareUrlFormat = "https://twitter.com/intent/tweet?url=%1\$s"
                                    val url = String.format(shareUrlFormat, articleContentUrl)
                                    this.shareToIntent(articleContentUrl, "com.twitter.android", url)
                                }
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Logs a copy event, copies the article URL to the clipboard under the label "Share Link", and
     * shows a custom long toast. The copy is skipped when no ClipboardManager is available.
     */
    class CopyLinkClickListener(
        var articleEngagementBarView: WeakReference<ArticleEngagementBarView>?,
        var articleContent: ArticleContent?
    ) : View.OnClickListener {
        /**
         * Kept so that a new tap, reset or rebind can cancel the toast already showing instead of
         * letting toasts queue up.
         */
        var toast: Toast? = null
        override fun onClick(v: View) {
            articleEngagementBarView?.get()?.let {
                articleContent?.let { content ->
                    val trackingParams = ArticleTrackingUtils.buildTrackingParams(
                        content.getItemType(),
                        content.getItemContentType(),
                        content.subSec,
                        it.additionalTrackingParams
                    )
                    trackingParams["pstaid"] = content.uuid
                    trackingParams["elm"] = CONTENT_ELM
                    trackingParams["slk"] = COPY_SHARE_SLK
                    trackingParams["pt"] = "content"
                    ArticleTrackingUtils.logEvent(ArticleTrackingUtils.FlurryEvents.CONTENT_SHARE_COPY,
                        Config.EventTrigger.TAP, Config.EventType.STANDARD, trackingParams)
                    val clipboard = ContextCompat.getSystemService(it.context, ClipboardManager::class.java)
                    val clip = ClipData.newPlainText("Share Link", content.url)
                    clipboard?.setPrimaryClip(clip)
                    (it.context).apply {
                        toast?.cancel()
                        val toastLayout =
                            LayoutInflater.from(this).inflate(R.layout.article_ui_sdk_link_copied, null)
                        toast = Toast(this).apply {
                            this.duration = Toast.LENGTH_LONG
                            view = toastLayout
                            show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Tracking values shared by the copy-link and font size listeners.
     */
    companion object {
        private const val CONTENT_ELM = "share"
        private const val FONT_SIZE_TRACKING_VALUE = "font_size"
        private const val COPY_SHARE_SLK = "copy_share"
    }
}
