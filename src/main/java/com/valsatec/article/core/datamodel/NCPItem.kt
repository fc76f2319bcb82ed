/*
 * Models one content item as Gson reads it from JSON, with nested types for the body, authors,
 * provider, images, slides and related metadata. Gson sets fields by reflection, so a JSON null
 * can land in a property that Kotlin declares non-null. validateData walks the tree parent-first
 * and swaps many of those nulls for empty instances, so code that reads the nested fields can
 * count on non-null values there only after it has run. The body subtree from CaasContent down to
 * Image and Resolution also implements Parcelable, and each writeToParcel must write fields in
 * exactly the order its Creator reads them. The finance element stays raw JSON until
 * financeContent parses it into stock tickers.
 */
package com.valsatec.article.core.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * uses: keys missing from the JSON keep these defaults, but an explicit JSON null still overwrites
 * them. requestId is a var so it can be assigned after parsing.
 */
data class NCPItem(
    @SerializedName("content")
    val content: Content = Content(),
    @SerializedName("contentType")
    val contentType: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("type")
    val type: String = "",
    // excluded from JSON (de)serialization
    @Transient
    var requestId: String = ""
) {
    /**
     * Mutates the item in place and returns nothing. Each parent is filled before its children are
     * checked, because each child check dereferences its parent: content.body is set before
     * content.body.bodyData is read, then partnerData before its cover, and the cover before
     * cover.image. The compiler sees these null tests on non-null types as redundant, but they can
     * be true at runtime after Gson. A second call changes nothing, since each replacement fires
     * only on null and the author filter keeps the same entries.
     */
    fun validateData() {
        // set a non-null value if the content.author is null
        if (content.author == null) {
            // Author() already holds an Image(), but the next check is still needed for an author
            // from JSON whose image is null.
            content.author = Content.Author()
        }
        if (content.author.image == null) {
            content.author.image = Content.Image()
        }
        // drop author entries whose author is null
        if (!content.authors.isNullOrEmpty()) {
            // Keeps only wrappers whose author is non-null: three entries with one null author
            // become a list of two. A null or empty list is left as it is.
            content.authors = content.authors.filter { it.author != null }
        }

        if (content.structuredSummary == null) {
            content.structuredSummary = Content.StructuredSummary()
        }

        // set a non-null value if the content.body is null
        if (content.body == null) {
            // A fresh CaasContent already carries default BodyData, PartnerData, VideoEnrichment,
            // CoverData and Image objects, so the checks below act only when one of those inner
            // levels came from JSON as null.
            content.body = Content.CaasContent()
        }
        if (content.body.bodyData == null) {
            content.body.bodyData = Content.BodyData()
        }
        if (content.body.bodyData.partnerData == null) {
            content.body.bodyData.partnerData = Content.PartnerData()
        }
        // The video enrichment and the cover are tested separately because either can be null in
        // JSON while the other is present.
        if (content.body.bodyData.partnerData.videoEnrichment == null) {
            content.body.bodyData.partnerData.videoEnrichment = Content.VideoEnrichment()
        }
        if (content.body.bodyData.partnerData.cover == null) {
            content.body.bodyData.partnerData.cover = Content.CoverData()
        }
        // A cover parsed from JSON can hold a null image even though CoverData() never does, so
        // this check has to follow the cover check.
        if (content.body.bodyData.partnerData.cover.image == null) {
            content.body.bodyData.partnerData.cover.image = Content.Image()
        }
        // set a non-null value if the content.canonicalUrl is null
        if (content.canonicalUrl == null) {
            content.canonicalUrl = Content.CanonicalUrl()
        }
        // set a non-null value if the content.clickThroughUrl is null
        if (content.clickThroughUrl == null) {
            content.clickThroughUrl = Content.ClickThroughUrl()
        }

        // set a non-null value if the provider is null
        if (content.provider == null) {
            content.provider = Content.Provider()
        }
        // Each logo is filled on its own, so a missing light logo does not affect a present dark
        // one.
        if (content.provider.lightLogo == null) {
            content.provider.lightLogo = Content.Image()
        }
        if (content.provider.darkLogo == null) {
            content.provider.darkLogo = Content.Image()
        }

        // set a non-null value if the content.readingMeta is null
        if (content.readingMeta == null) {
            content.readingMeta = Content.ReadingTime()
        }

        // set a non-null value if the content.xrayMeta is null
        if (content.xrayData == null) {
            // The property is xrayData while its JSON key is xrayMeta; lists are replaced with
            // emptyList(), so later iteration sees zero items rather than null.
            content.xrayData = emptyList()
        }

        // set a non-null value if the content.audios is null
        if (content.audios == null) {
            content.audios = emptyList()
        }

        // set a non-null value if the content.slides is null
        if (content.slides == null) {
            content.slides = Content.Slides()
        }

        // set a non-null value if the content.polls is null
        if (content.polls == null) {
            // polls is declared nullable and its constructor default is null, so this also turns
            // an item parsed without any polls key into one holding an empty list.
            content.polls = emptyList()
        }

        // set a non-null value if the content.presentation is null
        if (content.presentation == null) {
            // presentation defaults to the empty string, so this branch changes the value only
            // when the JSON held an explicit null or code set it to null.
            content.presentation = ""
        }
    }

    /**
     * Properties that validateData repairs are declared var so it can assign them. finance and
     * adMeta are kept as raw JsonElement values, not typed objects.
     */
    data class Content(
        @SerializedName("ampUrl")
        val ampUrl: String? = "",
        @SerializedName("author")
        var author: Author = Author(),
        @SerializedName("authors")
        var authors: List<AuthorStruct> = emptyList(),
        @SerializedName("structuredSummary")
        var structuredSummary: StructuredSummary = StructuredSummary(),
        @SerializedName("body")
        var body: CaasContent = CaasContent(),
        @SerializedName("canonicalUrl")
        var canonicalUrl: CanonicalUrl? = CanonicalUrl(),
        @SerializedName("clickThroughUrl")
        var clickThroughUrl: ClickThroughUrl? = ClickThroughUrl(),
        @SerializedName("hideAdTypes")
        val hideAdTypes: List<String> = emptyList(),
        @SerializedName("contentType")
        val contentType: String = "",
        @SerializedName("description")
        val description: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("provider")
        var provider: Provider = Provider(),
        @SerializedName("providerContentUrl")
        val providerContentUrl: String? = "",
        @SerializedName("pubDate")
        val pubDate: String = "",
        @SerializedName("readingMeta")
        var readingMeta: ReadingTime = ReadingTime(),
        @SerializedName("slides")
        var slides: Slides = Slides(),
        @SerializedName("summary")
        val summary: String = "",
        @SerializedName("tags")
        val tags: List<String> = emptyList(),
        @SerializedName("thumbnail")
        val thumbnail: Image = Image(),
        @SerializedName("title")
        val title: String = "",
        @SerializedName("finance")
        var finance: JsonElement? = null,
        @SerializedName("isHosted")
        val isHosted: Boolean = true,
        @SerializedName("liveBlogStatus")
        val liveBlogStatus: String = "",
        @SerializedName("editorialTags")
        val editorialTags: List<String> = emptyList(),
        @SerializedName("xrayMeta")
        var xrayData: List<XRayItem> = emptyList(),
        @SerializedName("audios")
        var audios: List<Audio> = emptyList(),
        @SerializedName("readMoreList")
        var readMoreList: String = "",
        @SerializedName("commentsAllowed")
        val commentsAllowed: Boolean = false,
        @SerializedName("displayTime")
        val displayTime: String = "",
        @SerializedName("adMeta")
        var adMeta: JsonElement? = null,
        @SerializedName("isOpinion")
        val isOpinion: Boolean = false,
        @SerializedName("subheadline")
        val subheadline: String = "",
        @SerializedName("polls")
        var polls: List<PollsItem>? = null,
        @SerializedName("previewUrl")
        var previewUrl: String? = null,
        @SerializedName("presentation")
        var presentation: String? = "",
        @SerializedName("heroModule")
        val heroModule: HeroModule? = HeroModule(),
        @SerializedName("isCreatorContent")
        val isCreatorContent: Boolean = false,
        @SerializedName("commerceAffiliateStat")
        val commerceAffiliateStat: CommerceAffiliateStat = CommerceAffiliateStat(),
        @SerializedName("commerceArticleType")
        val commerceArticleType: String? = null
    ) {
        /** The stock tickers that the finance element names; none when it is absent. */
        val financeContent: FinanceContent
            get() = (finance as? JsonObject)?.let { Gson().fromJson(it, FinanceContent::class.java) } ?: FinanceContent()

        // Target type of the financeContent getter above, which builds a new Gson on every access
        // and parses finance only when it is a JSON object; for null, an array or a primitive it
        // returns this class's empty default. An object without a stockTickers key also yields an
        // empty list.
        data class FinanceContent(
            @SerializedName("stockTickers")
            val stockTickers: List<StockTicker> = emptyList()
        ) {
            // One entry per element of the stockTickers array; a missing symbol stays the empty
            // string.
            data class StockTicker(@SerializedName("symbol") val symbol: String = "")
        }

        data class Audio(
            @SerializedName("id")
            val id: String = ""
        )

        // All fields are nullable. validateData replaces only a null image on the top-level
        // author, so byline, displayName, description and facebookId can still be null afterwards.
        data class Author(
            @SerializedName("byline")
            var byline: String? = "",
            @SerializedName("displayName")
            var displayName: String? = "",
            @SerializedName("description")
            var description: String? = "",
            @SerializedName("facebookId")
            var facebookId: String? = "",
            @SerializedName("image")
            var image: Image? = Image()
        )

        // Wraps each element of Content.authors; validateData drops wrappers whose author is null.
        data class AuthorStruct(
            @SerializedName("author")
            var author: Author = Author()
        )

        // Parcels as exactly the PartnerData bytes, with no marker of its own before or after
        // them.
        data class BodyData(
            @SerializedName("partnerData")
            var partnerData: PartnerData = PartnerData()
        ) : Parcelable {
            /**
             * No file descriptors are written, so the content flags are 0.
             */
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                partnerData.writeToParcel(out, flags)
            }

            class Creator : Parcelable.Creator<BodyData> {
                /**
                 * Delegates straight to PartnerData's Creator, because BodyData's write added
                 * nothing around the PartnerData block.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    BodyData(PartnerData.CREATOR.createFromParcel(parcel))

                /**
                 * Returns an array of the requested size filled with nulls, as Parcelable.Creator
                 * requires.
                 */
                override fun newArray(size: Int): Array<BodyData?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<BodyData> = Creator()
            }
        }

        data class BrandUrl(
            @SerializedName("lang")
            val lang: String = "",
            @SerializedName("region")
            val region: String = "",
            @SerializedName("site")
            val site: String = "",
            @SerializedName("url")
            val url: String = ""
        )

        data class CallToAction(
            @SerializedName("target")
            val target: String = "",
            @SerializedName("type")
            val type: String = ""
        )

        // The JSON key data fills bodyData. Parcel layout: the markup string, then the BodyData
        // block.
        data class CaasContent(
            @SerializedName("markup")
            var markup: String = "",
            @SerializedName("data")
            var bodyData: BodyData = BodyData()
        ) : Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // markup is non-null, so the Creator's readString()!! expects a string at this
                // position; a parcel written in another order would fail there or misread every
                // later field.
                out.writeString(markup)
                bodyData.writeToParcel(out, flags)
            }

            class Creator : Parcelable.Creator<CaasContent> {
                override fun createFromParcel(parcel: Parcel) =
                    CaasContent(parcel.readString()!!, BodyData.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<CaasContent?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CaasContent> = Creator()
            }
        }

        // Same four fields as BrandUrl and ClickThroughUrl, kept as distinct types so one cannot
        // be passed where another is expected.
        data class CanonicalUrl(
            @SerializedName("lang")
            val lang: String = "",
            @SerializedName("region")
            val region: String = "",
            @SerializedName("site")
            val site: String = "",
            @SerializedName("url")
            val url: String = ""
        )

        data class ClickThroughUrl(
            @SerializedName("lang")
            val lang: String = "",
            @SerializedName("region")
            val region: String = "",
            @SerializedName("site")
            val site: String = "",
            @SerializedName("url")
            val url: String = ""
        )

        data class CommerceAffiliateStat(
            @SerializedName("yahooLinkCount")
            val yahooLinkCount: Int = 0
        )

        // Parcels as its image alone, so the Creator rebuilds it from a single Image read.
        data class CoverData(
            @SerializedName("image")
            var image: Image = Image()
        ) : Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                image.writeToParcel(out, flags)
            }

            class Creator : Parcelable.Creator<CoverData> {
                override fun createFromParcel(parcel: Parcel) =
                    CoverData(Image.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<CoverData?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CoverData> = Creator()
            }
        }

        // Content.heroModule is nullable and validateData leaves it alone, so a JSON null for it
        // survives; every field here is nullable too.
        data class HeroModule(
            @SerializedName("darkBackground")
            var darkBackground: Boolean? = false,
            @SerializedName("headlinePosition")
            var headlinePosition: String? = "",
            @SerializedName("type")
            var type: String? = ""
        )

        // Shared by thumbnails, logos, covers, authors, slides and x-ray items. Parcel layout:
        // altText, caption, headline, originalHeight, originalUrl, originalWidth, then a count
        // followed by that many Resolution blocks.
        data class Image(
            @SerializedName("altText")
            var altText: String = "",
            @SerializedName("caption")
            val caption: String = "",
            @SerializedName("headline")
            val headline: String = "",
            @SerializedName("originalHeight")
            val originalHeight: Int = 0,
            @SerializedName("originalUrl")
            var originalUrl: String = "",
            @SerializedName("originalWidth")
            val originalWidth: Int = 0,
            @SerializedName("resolutions")
            var resolutions: List<Resolution> = emptyList()
        ) : Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(altText)
                out.writeString(caption)
                out.writeString(headline)
                out.writeInt(originalHeight)
                out.writeString(originalUrl)
                out.writeInt(originalWidth)
                // The count comes before the items so the reader knows how many Resolution blocks
                // follow: two resolutions write 2, then two height/tag/url/width groups.
                out.writeInt(resolutions.size)
                for (resolution in resolutions) {
                    resolution.writeToParcel(out, flags)
                }
            }

            class Creator : Parcelable.Creator<Image> {
                /**
                 * Reads follow the write order exactly; each !! holds because writeToParcel writes
                 * these strings from non-null fields.
                 */
                override fun createFromParcel(parcel: Parcel): Image {
                    val altText = parcel.readString()!!
                    val caption = parcel.readString()!!
                    val headline = parcel.readString()!!
                    val originalHeight = parcel.readInt()
                    val originalUrl = parcel.readString()!!
                    val originalWidth = parcel.readInt()
                    val resolutionCount = parcel.readInt()
                    // Capacity is preset to the count just read; a count of zero yields an empty
                    // list and no Resolution reads.
                    val resolutions = ArrayList<Resolution>(resolutionCount)
                    for (i in 0 until resolutionCount) {
                        resolutions.add(Resolution.CREATOR.createFromParcel(parcel))
                    }
                    return Image(
                        altText = altText,
                        caption = caption,
                        headline = headline,
                        originalHeight = originalHeight,
                        originalUrl = originalUrl,
                        originalWidth = originalWidth,
                        resolutions = resolutions
                    )
                }

                override fun newArray(size: Int): Array<Image?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Image> = Creator()
            }
        }

        // All three fields are nullable. moduleData is written behind an int flag (0 for null, or
        // 1 followed by its data) because writeToParcel cannot be called on a null value, while
        // the two strings rely on writeString accepting null.
        data class NativeModule(
            @SerializedName("data")
            val moduleData: NativeModuleData? = null,
            @SerializedName("id")
            val moduleId: String? = null,
            @SerializedName("type")
            val moduleType: String? = null
        ): Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                if (moduleData == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    moduleData.writeToParcel(out, flags)
                }
                out.writeString(moduleId)
                out.writeString(moduleType)
            }

            class Creator : Parcelable.Creator<NativeModule> {
                override fun createFromParcel(parcel: Parcel): NativeModule {
                    return NativeModule(
                        moduleData = if (parcel.readInt() == 0) {
                            null
                        } else {
                            NativeModuleData.CREATOR.createFromParcel(parcel)
                        },
                        moduleId = parcel.readString(),
                        moduleType = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<NativeModule?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<NativeModule> = Creator()
            }
        }

        // Parcels its nullable id as one string; a null id is written and read back as null.
        data class NativeModuleData(
            @SerializedName("id")
            val id: String? = null
        ): Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(id)
            }

            class Creator : Parcelable.Creator<NativeModuleData> {
                override fun createFromParcel(parcel: Parcel): NativeModuleData {
                    return NativeModuleData(
                        id = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<NativeModuleData?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<NativeModuleData> = Creator()
            }
        }

        // The JSON key video_enrichment fills videoEnrichment. slots, totalBlogPostCount and
        // mostRecentPostUUID are nullable, and each needs its own handling in the parcel.
        data class PartnerData(
            @SerializedName("video_enrichment")
            var videoEnrichment: VideoEnrichment = VideoEnrichment(),
            @SerializedName("slots")
            val slots: List<Slot>? = null,
            @SerializedName("cover")
            var cover: CoverData = CoverData(),
            @SerializedName("lastModifiedTime")
            val lastModifiedTime: String = "",
            @SerializedName("url")
            var url: String = "",
            @SerializedName("totalBlogPostCount")
            val totalBlogPostCount: Int? = null,
            @SerializedName("mostRecentPostUUID")
            val mostRecentPostUUID: String? = null
        ) : Parcelable {
            override fun describeContents() = 0

            /**
             * Write order: videoEnrichment, the slots flag (0 for null; 1, then size and each
             * Slot), cover, lastModifiedTime, url, the totalBlogPostCount flag (0 for null; 1,
             * then the value), mostRecentPostUUID. An empty slots list writes 1 then 0, so it
             * comes back as an empty list, not null.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                videoEnrichment.writeToParcel(out, flags)
                if (slots == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(slots.size)
                    for (slot in slots) {
                        slot.writeToParcel(out, flags)
                    }
                }
                cover.writeToParcel(out, flags)
                out.writeString(lastModifiedTime)
                out.writeString(url)
                // The flag keeps null and zero apart: null writes a single 0, while a count of 0
                // writes 1 then 0.
                if (totalBlogPostCount == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(totalBlogPostCount)
                }
                // writeString accepts null, so this nullable string needs no flag; the Creator
                // reads it with readString() and no assertion.
                out.writeString(mostRecentPostUUID)
            }

            class Creator : Parcelable.Creator<PartnerData> {
                /**
                 * Mirrors writeToParcel step by step; any field added there must be read here at
                 * the same position.
                 */
                override fun createFromParcel(parcel: Parcel): PartnerData {
                    val videoEnrichment = VideoEnrichment.CREATOR.createFromParcel(parcel)
                    val slots = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val slotsSize = parcel.readInt()
                        val slots = ArrayList<Slot>(slotsSize)
                        for (i in 0 until slotsSize) {
                            slots.add(Slot.CREATOR.createFromParcel(parcel))
                        }
                        slots
                    }
                    val cover = CoverData.CREATOR.createFromParcel(parcel)
                    // These !! assertions match the non-null lastModifiedTime and url written
                    // above.
                    val lastModifiedTime = parcel.readString()!!
                    val url = parcel.readString()!!
                    val totalBlogPostCount = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    }
                    val mostRecentPostUUID = parcel.readString()
                    return PartnerData(
                        videoEnrichment = videoEnrichment,
                        slots = slots,
                        cover = cover,
                        lastModifiedTime = lastModifiedTime,
                        url = url,
                        totalBlogPostCount = totalBlogPostCount,
                        mostRecentPostUUID = mostRecentPostUUID
                    )
                }

                override fun newArray(size: Int): Array<PartnerData?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PartnerData> = Creator()
            }
        }

        // Because id has no default, this class gets no no-argument constructor, so Gson builds it
        // without running the constructor and a missing id stays null despite the non-null type.
        data class PollsItem(
            @SerializedName("id") val id: String
        )

        // lightLogo and darkLogo are var so validateData can replace null logos; providerBrand is
        // not touched by that pass.
        data class Provider(
            @SerializedName("displayName")
            val displayName: String = "",
            @SerializedName("id")
            val id: String = "",
            @SerializedName("lightLogo")
            var lightLogo: Image = Image(),
            @SerializedName("darkLogo")
            var darkLogo: Image = Image(),
            @SerializedName("url")
            val url: String = "",
            @SerializedName("providerBrand")
            val providerBrand: ProviderBrand = ProviderBrand()
        )

        // Every field has a default, so missing keys in a provider brand object fall back to empty
        // strings, false, empty lists or empty images.
        data class ProviderBrand(
            @SerializedName("displayName")
            val displayName: String = "",
            @SerializedName("description")
            val description: String = "",
            @SerializedName("isCreator")
            val isCreator: Boolean = false,
            @SerializedName("callToActionEnabled")
            val callToActionEnabled: Boolean = false,
            @SerializedName("callToActions")
            val callToActions: List<CallToAction> = emptyList(),
            @SerializedName("logoImage")
            val logoImage: Image = Image(),
            @SerializedName("coverImage")
            val coverImage: Image = Image(),
            @SerializedName("sameAsAuthor")
            val sameAsAuthor: Boolean = false,
            @SerializedName("state")
            val state: String = "",
            @SerializedName("brandId")
            val brandId: String = "",
            @SerializedName("brandUrl")
            val brandUrl: BrandUrl = BrandUrl(),
            @SerializedName("secondaryTypes")
            val secondaryTypes: List<String> = emptyList(),
            @SerializedName("socialAliases")
            val socialAliases: List<SocialAlias> = emptyList()
        )

        // Holds the JSON value under wpm200; the parcel carries just that one int.
        data class ReadingTime(
            @SerializedName("wpm200")
            var readingSeconds: Int = 0
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(readingSeconds)
            }

            class Creator : Parcelable.Creator<ReadingTime> {
                override fun createFromParcel(parcel: Parcel): ReadingTime {
                    return ReadingTime(
                        readingSeconds = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ReadingTime?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ReadingTime> = Creator()
            }
        }

        // Written once per entry inside Image's parcel, in the order height, tag, url, width,
        // which the Creator below must read back in the same order.
        data class Resolution(
            @SerializedName("height")
            val height: Int = 0,
            @SerializedName("tag")
            val tag: String = "",
            @SerializedName("url")
            val url: String = "",
            @SerializedName("width")
            val width: Int = 0
        ) : Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(height)
                out.writeString(tag)
                out.writeString(url)
                out.writeInt(width)
            }

            class Creator : Parcelable.Creator<Resolution> {
                override fun createFromParcel(parcel: Parcel): Resolution {
                    return Resolution(
                        height = parcel.readInt(),
                        tag = parcel.readString()!!,
                        url = parcel.readString()!!,
                        width = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Resolution?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Resolution> = Creator()
            }
        }

        // Not Parcelable, unlike the Image type it contains. Pagination.start is nullable and
        // stays null when its key is missing or null.
        data class Slides(
            @SerializedName("pagination")
            val pagination: Pagination = Pagination(),
            @SerializedName("slideItems")
            val slideItems: List<SlideItem> = emptyList(),
            @SerializedName("totalCount")
            val totalCount: Int = 0
        ) {
            data class Pagination(
                @SerializedName("start")
                val start: Int? = null
            )

            /**
             * The JSON key image fills itemImage, which is internal and so visible only inside its
             * own module.
             */
            data class SlideItem(
                @SerializedName("id")
                val id: String = "",
                @SerializedName("contentType")
                val contentType: String = "",
                @SerializedName("caption")
                val caption: String = "",
                @SerializedName("headline")
                val headline: String = "",
                @SerializedName("image")
                internal val itemImage: Image = Image()
            )
        }

        // The nullable id passes through writeString and readString as null without a flag.
        data class Slot(
            @SerializedName("id")
            val id: String? = null
        ) : Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(id)
            }

            class Creator : Parcelable.Creator<Slot> {
                override fun createFromParcel(parcel: Parcel) =
                    Slot(parcel.readString())

                override fun newArray(size: Int): Array<Slot?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Slot> = Creator()
            }
        }

        data class SocialAlias(
            @SerializedName("handle")
            val handle: String = "",
            @SerializedName("type")
            val type: String = ""
        )

        // Both fields are var; validateData only replaces the whole object when it is null, not a
        // null summaries list inside it.
        data class StructuredSummary(
            @SerializedName("summaries")
            var summaries: List<SummaryContent> = emptyList(),
            @SerializedName("source")
            var source: String = ""
        )

        // The Creator passes arguments by position, type then value, matching the write order;
        // swapping the two writes would swap the fields without any error.
        data class SummaryContent(
            @SerializedName("type")
            val type: String = "",
            @SerializedName("value")
            val value: String = ""
        ) : Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(type)
                out.writeString(value)
            }

            class Creator : Parcelable.Creator<SummaryContent> {
                override fun createFromParcel(parcel: Parcel) =
                    SummaryContent(parcel.readString()!!, parcel.readString()!!)

                override fun newArray(size: Int): Array<SummaryContent?> =
                    arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SummaryContent> = Creator()
            }
        }

        // Parcels as one non-null string, which the Creator asserts with !!.
        data class VideoEnrichment(
            @SerializedName("uuid")
            val uuid: String = ""
        ) : Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(uuid)
            }

            class Creator : Parcelable.Creator<VideoEnrichment> {
                override fun createFromParcel(parcel: Parcel) =
                    VideoEnrichment(parcel.readString()!!)

                override fun newArray(size: Int): Array<VideoEnrichment?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<VideoEnrichment> = Creator()
            }
        }

        // Every field is nullable. The JSON keys sportsPlayerId and sportsLeagueId fill list
        // properties, and validateData only makes the Content.xrayData list itself non-null, so
        // readers must expect nulls inside each item.
        data class XRayItem(
            @SerializedName("namespace")
            var namespace: String? = "",
            @SerializedName("id")
            var id: String? = "",
            @SerializedName("type")
            var type: String? = "",
            @SerializedName("subType")
            var subType: String? = "",
            @SerializedName("longName")
            var longName: String? = "",
            @SerializedName("shortName")
            var shortName: String? = "",
            @SerializedName("sportsPlayerId")
            var sportsPlayerIds: List<String>? = emptyList(),
            @SerializedName("sportsLeagueId")
            val sportsLeagueIds: List<String>? = emptyList(),
            @SerializedName("image")
            var image: Image? = Image(),
            @SerializedName("cryptoTradeable")
            var cryptoTradeable: Boolean? = null,
            @SerializedName("fromCurrency")
            var fromCurrency: String? = ""
        )
    }
}
