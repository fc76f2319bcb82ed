/*
 * Opens a reply stream for one comment, building a Message for the comment being replied to from
 * intent extras. super.onCreate first runs the parent's setup with the shared keys. This class
 * then reads its own extras, injects again and, on a fresh launch, puts a reply fragment made from
 * reply params into the container. The Message carries the comment text, author id, context and
 * message ids, namespace and creation time, and the params mark the stream as a reply deep link
 * with its own screen name.
 */
package com.yahoo.doubleplay.postdetails.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.yahoo.canvass.stream.data.entity.message.Author;
import com.yahoo.canvass.stream.data.entity.message.Message;
import com.yahoo.canvass.stream.data.entity.message.Meta;
import com.yahoo.canvass.stream.data.entity.post.Post;
import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.ui.view.enums.ScreenName;
import com.yahoo.doubleplay.tracking.PushNotificationTracker;
import com.yahoo.mobile.client.android.yahoo.R;

import app.client.comments.sdk.config.params.CanvassParams;
import app.client.comments.sdk.ui.stream.fragment.StreamFragment;
import app.client.news.ViewUtils;
import app.client.news.comments.factory.CommentsParamsFactory;
import app.client.news.config.comments.canvass.defaults.DefaultCommentsConfig;

public class ReplyToCommentActivity extends RepliesToCommentActivity {

  private static final String REPLYTO_ID_KEY = "com.yahoo.mobile.client.android.yahoo.ReplyToComment.REPLYTO_ID";
  private static final String AUTHOR_ID_KEY = "com.yahoo.mobile.client.android.yahoo.ReplyToComment.AUTHOR_ID";
  private static final String CONTENT_KEY = "com.yahoo.mobile.client.android.yahoo.ReplyToComment.CONTENT";
  private static final String TIMESTAMP_KEY = "com.yahoo.mobile.client.android.yahoo.ReplyToComment.TIMESTAMP";

  public String replyToMessageId;
  public String authorId;

  public long timestamp;
  public String content;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comments_on_comment);

    Intent intent = getIntent();
    // The parent's protected keys supply the context id, message id and namespace; the other
    // values use this class's keys.
    Bundle extras = intent.getExtras();

    contextId = extras.getString(CONTEXT_ID_KEY, null);
    messageId = extras.getString(MESSAGE_ID_KEY, null);
    replyToMessageId = extras.getString(REPLYTO_ID_KEY, null);
    namespace = extras.getString(NAMESPACE_KEY, null);
    authorId = extras.getString(AUTHOR_ID_KEY, null);
    content = extras.getString(CONTENT_KEY, null);
    // A missing timestamp reads as 0 and becomes the message's creation time unchanged.
    timestamp = extras.getLong(TIMESTAMP_KEY, 0);

    ViewUtils.getComponent().inject(this);

    FragmentManager fragmentManager = getSupportFragmentManager();

    // On a fresh launch the reply fragment replaces whatever fragment the superclass added to the
    // container; on restore the fragment manager brings back the existing one.
    if (savedInstanceState == null) {

      // The factory creates reply params with the default comments config, and the steps below
      // fill them with the message being replied to.
      CanvassParams params = CommentsParamsFactory.createReplyParams(contextId, messageId, namespace,
          DefaultCommentsConfig.INSTANCE);

      Post post = new Post();
      post.setUserText(content);

      CanvassUser author = new CanvassUser();
      author.setAuthorId(authorId);

      // The Message is built only from extras, so any missing extra leaves that part of it null.
      Message replyToMessage = new Message(post, author);
      replyToMessage.setContextId(contextId);
      replyToMessage.setMessageId(messageId);
      replyToMessage.setNamespace(namespace);

      Meta meta = new Meta();
      meta.setCreatedAt(timestamp);
      replyToMessage.setMeta(meta);

      params.messageId = messageId;
      params.replyToMessage = replyToMessage;
      params.isReplyDeepLink = true;
      params.screenName = ScreenName.REPLY_DEEPLINK;

      // replyToId is set only for a non-empty id from REPLYTO_ID_KEY; otherwise the params keep
      // the factory's value.
      if (!TextUtils.isEmpty(replyToMessageId)) {
        params.replyToId = replyToMessageId;
      }
      StreamFragment repliesToCommentFragment =
          commentDetailsComponent.streamFragmentFactory.createFragment(params);

      fragmentManager.beginTransaction()
          .replace(R.id.comment_details_fragment_container, repliesToCommentFragment)
          .commit();
    }

    // Recorded on a fresh launch only, like the parent does.
    if (savedInstanceState == null) {
      PushNotificationTracker tracker
          = new PushNotificationTracker(ViewUtils.getComponent().getTrackingManager());
      tracker.trackNotificationOpen(intent);
    }
  }

  /**
   * Reports every author as not blocked and never reads the argument.
   */
  public static boolean isAuthorBlocked(Author author) {
    return false;
  }
}
