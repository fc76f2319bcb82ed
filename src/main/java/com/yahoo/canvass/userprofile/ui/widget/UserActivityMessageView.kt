/*
 * Shows one message from a user's activity list. It inflates a fixed layout once, then fills it on
 * each bindMessage call from a MessageItem: avatar, text, an optional link preview, an optional
 * image, vote counts with their state, and a tinted reply icon. Child views are found through a
 * lazily built id-to-view cache. Every tappable part gets a fresh MessageClickAdapter bound to the
 * current item, which carries taps on to the item's listener.
 */
package com.yahoo.canvass.userprofile.ui.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import j.g.a.t.g
import lib.canvass.sdk.R
import lib.canvass.sdk.core.config.CanvassConfig
import lib.canvass.sdk.core.inject.component.CanvassSdk
import lib.canvass.sdk.core.util.TextFormatter
import lib.canvass.sdk.core.util.ThemeUtils
import lib.canvass.sdk.core.util.image.CanvassImageLoader
import lib.canvass.sdk.ui.binder.MessageBinder
import lib.canvass.sdk.ui.stream.item.MessageItem
import lib.common.ui.ext.load
import lib.common.ui.ext.visibilityOf

class UserActivityMessageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Measured width of the message image; it stays 0 until the first measurement and is then reused
   * by every later bind.
   */
  private var imageWidth: Int = 0

  init {
    View.inflate(context, R.layout.canvass_user_activity_message_view, this)
  }

  /**
   * A null item returns at once and leaves whatever the previous bind showed. Every id fetched
   * here must exist in the inflated layout, since each result is cast to a non-null view type.
   */
  fun bindMessage(item: MessageItem?) {
    if (item == null) {
      return
    }

    // profile image
    val profileImage = getChildView(R.id.user_activity_profile_image) as ImageView
    MessageBinder.bindAvatar(profileImage, item.author)

    val messageTextView = getChildView(R.id.user_activity_message) as TextView
    val messageString = item.message?.details?.content
    messageTextView.text = TextFormatter.format(messageString)
    messageTextView.visibility = visibilityOf(!messageString.isNullOrBlank())

    // message more option
    val moreOptionImage = getChildView(R.id.user_activity_message_more_options) as ImageView
    val tintColor = ThemeUtils.getIconTint(context)
    // mutate gives this view its own drawable state, so the color filter does not tint other users
    // of the same drawable resource.
    val moreOptionImageDrawable = moreOptionImage.drawable.mutate()
    moreOptionImageDrawable.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
    moreOptionImage.setOnClickListener(MessageClickAdapter(MessageClickAdapter.ACTION_MORE_OPTIONS, item))

    // message with link
    val linkMessage = getChildView(R.id.user_activity_link_message) as RelativeLayout
    linkMessage.visibility = visibilityOf(item.linkDetail != null)
    // link image
    val linkImage = getChildView(R.id.user_activity_link_image) as ImageView
    val linkDetail = item.linkDetail
    val imageUrl = linkDetail?.coverImages?.getOrNull(0)?.url
    // With no cover image URL the link image and its description are cleared.
    if (!imageUrl.isNullOrBlank()) {
      linkImage.contentDescription = linkDetail?.description
      val option = g()
      val color = ContextCompat.getColor(linkImage.context, R.color.canvass_image_default_background_color)
      val options = option.b(ColorDrawable(color))
      CanvassImageLoader(linkImage.context).load(imageUrl, linkImage, options)
    } else {
      linkImage.contentDescription = null
      linkImage.setImageDrawable(null)
    }
    // link caption
    val linkCaption = getChildView(R.id.user_activity_link_caption) as TextView
    linkCaption.text = linkDetail?.description
    // link url
    val linkUrl = getChildView(R.id.user_activity_link_url) as TextView
    linkUrl.text = linkDetail?.url

    // message with image
    val imageMessage = getChildView(R.id.user_activity_image_message) as ImageView
    imageMessage.visibility = visibilityOf(item.imageDetail != null)
    // On the first bind, loading waits for a posted block that stores the measured width and then
    // loads; later binds load at once with the stored width.
    if (imageWidth == 0) {
      // The image width is only known once the view has been measured.
      imageMessage.post {
        imageWidth = imageMessage.measuredWidth
        MessageBinder.loadImage(imageMessage, item.imageDetail, imageWidth)
      }
    } else {
      MessageBinder.loadImage(imageMessage, item.imageDetail, imageWidth)
    }

    // thumb up
    val thumbsUp = getChildView(R.id.user_activity_thumbs_up) as TextView
    val upVoteCount = item.reactionStats?.upVoteCount
    // Only positive counts are shown: null, 0 or a negative count gives an empty label, while 3
    // shows "3".
    thumbsUp.text = if (upVoteCount in 1..Int.MAX_VALUE) upVoteCount.toString() else ""
    MessageBinder.bindUpVote(thumbsUp, item.vote)

    // thumb down
    val thumbsDown = getChildView(R.id.user_activity_thumbs_down) as TextView
    val downVoteCount = item.reactionStats?.downVoteCount
    thumbsDown.text = if (downVoteCount in 1..Int.MAX_VALUE) downVoteCount.toString() else ""
    MessageBinder.bindDownVote(thumbsDown, item.vote)

    // Reply
    val replyButton = getChildView(R.id.user_activity_reply) as TextView
    val replyTintColor = ThemeUtils.getIconTint(replyButton.context)
    val replyContext = replyButton.context
    // A reply icon set in the theme config takes precedence over the default one.
    val replyIcon = if ((CanvassSdk.component as CanvassConfig).customTheme().replyIconResId != 0) {
      ContextCompat.getDrawable(replyContext, (CanvassSdk.component as CanvassConfig).customTheme().replyIconResId)
    } else {
      ContextCompat.getDrawable(replyContext, R.drawable.canvass_reply)
    }
    // If the drawable cannot be resolved, this is skipped and the button keeps its current
    // compound drawable.
    replyIcon?.mutate()?.let {
      it.colorFilter = PorterDuffColorFilter(replyTintColor, PorterDuff.Mode.SRC_ATOP)
      replyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null)
    }

    // Set click listener
    profileImage.setOnClickListener(MessageClickAdapter(MessageClickAdapter.ACTION_AUTHOR, item))
    // Listeners are replaced on every bind, so taps always act on the item most recently bound.
    messageTextView.setOnClickListener(MessageClickAdapter(MessageClickAdapter.ACTION_MESSAGE, item))
    getChildView(R.id.user_activity_link_background_selector)!!
      .setOnClickListener(MessageClickAdapter(MessageClickAdapter.ACTION_LINK, item))
    imageMessage.setOnClickListener(MessageClickAdapter(MessageClickAdapter.ACTION_IMAGE, item))
    thumbsUp.setOnClickListener(MessageClickAdapter(MessageClickAdapter.ACTION_UP_VOTE, item))
    thumbsDown.setOnClickListener(MessageClickAdapter(MessageClickAdapter.ACTION_DOWN_VOTE, item))
    replyButton.setOnClickListener(MessageClickAdapter(MessageClickAdapter.ACTION_REPLY, item))
  }

  /**
   * Created on first lookup. A null result is stored but still counts as a miss, so a missing id
   * is searched again on every call.
   */
  private var viewCache: HashMap<Int, View?>? = null
  fun getChildView(id: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view: View? = viewCache!![id]
    if (view == null) {
      view = findViewById(id)
      viewCache!![id] = view
    }
    return view
  }
}
