/*
 * Defines the callbacks a host app implements to react to the article UI: integer-coded item and
 * batch actions, ActionType dispatch that returns whether the action was handled, position and tap
 * events, links, video playback, attach and detach, and binding of images and titles. It extends
 * Parcelable so an implementation can be passed in Intents or Bundles, and it extends
 * ArticleEventListener, whose onEvent it redeclares. Several methods return nullable Booleans, so
 * callers must handle null as well as true and false.
 */
package com.valsatec.article.ui.interfaces

import android.content.Context
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.valsatec.article.ui.enums.ActionType
import events.ArticleEvent
import events.ArticleEventListener
import java.util.HashMap

interface IArticleActionListener: Parcelable, ArticleEventListener {
    fun onItemAction(
        action: Int,
        items: List<String>,
        context: Context,
        extraParams: Map<String, String>?
    )

    fun onBatchAction(action: Int,
                      contents: List<ArticleContent>,
                      context: Context,
                      actionMap: HashMap<*, *>,)
    fun dispatchAction(action: ActionType, content: ArticleContent, context: Context): Boolean

    fun onPositionChanged(position: Int, content: ArticleContent, context: Context)
    fun onPositionAction(position: Int, content: ArticleContent, context: Context)

    fun onTap(content: ArticleContent, context: Context)
    fun handleLink(link: String, context: Context, params: Map<*, *>?) : Boolean?
    fun onVideoAction(content: ArticleContent, context: Context, videoView: PlayerView) : Boolean
    fun isShown(): Boolean?
    fun canShare(): Boolean?
    fun onAttach(context: Context)
    fun onDetach(context: Context)
    fun bindImage(view: ImageView, content: ArticleContent, data: Map<*, *>)
    fun loadImage(view: ImageView, content: ArticleContent, data: Map<*, *>)
    fun bindTitle(view: TextView, content: ArticleContent)
    override fun onEvent(event: ArticleEvent)
}
