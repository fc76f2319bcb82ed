/*
 * Shows the replies under one comment in a comments stream fragment. start packs the comment's
 * context id, message id, namespace, authorName and vibeName into intent extras. onCreate reads
 * them back, gets commentDetailsComponent by injection, builds CanvassParams through
 * CommentsParamsFactory and adds the fragment made from them. A push-notification open is recorded
 * on a fresh launch, and the up button simply finishes the screen. ReplyToCommentActivity reuses
 * the protected keys and the public fields.
 */
package com.yahoo.doubleplay.postdetails.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.yahoo.doubleplay.tracking.PushNotificationTracker;
import com.yahoo.mobile.client.android.yahoo.R;

import app.client.comments.sdk.config.params.CanvassParams;
import app.client.comments.sdk.ui.stream.fragment.StreamFragment;
import app.client.news.ViewUtils;
import app.client.news.comments.CommentsComponent;
import app.client.news.comments.factory.CommentsParamsFactory;
import app.client.news.common.view.activity.BaseActivity;

public class RepliesToCommentActivity extends BaseActivity {

  /**
   * Protected so the subclass reads the same context, message and namespace extras.
   */
  protected static final String CONTEXT_ID_KEY = "com.yahoo.mobile.client.android.yahoo.RepliesToComment.CONTEXT_ID";
  protected static final String MESSAGE_ID_KEY = "com.yahoo.mobile.client.android.yahoo.RepliesToComment.MESSAGE_ID";
  protected static final String NAMESPACE_KEY = "com.yahoo.mobile.client.android.yahoo.RepliesToComment.NAMESPACE";
  private static final String REPLY_TO_ID_KEY = "com.yahoo.mobile.client.android.yahoo.RepliesToComment.REPLY_TO_ID";
  private static final String AUTHOR_NAME_KEY = "com.yahoo.mobile.client.android.yahoo.RepliesToComment.AUTHOR_NAME";
  private static final String VIBE_NAME_KEY = "com.yahoo.mobile.client.android.yahoo.RepliesToComment.VIBE_NAME";

  public CommentsComponent commentDetailsComponent;
  public String contextId;
  public String messageId;
  public String namespace;
  public String vibeName;
  public String authorName;
  public String replyToId;

  /**
   * start does not set REPLY_TO_ID_KEY, so screens opened through it read replyToId as null.
   */
  public static void start(
      Context context,
      String contextId,
      String messageId,
      String namespace,
      String authorName,
      String vibeName) {

    Intent intent = new Intent(context, RepliesToCommentActivity.class);
    intent.putExtra(CONTEXT_ID_KEY, contextId);
    intent.putExtra(MESSAGE_ID_KEY, messageId);
    intent.putExtra(NAMESPACE_KEY, namespace);
    intent.putExtra(AUTHOR_NAME_KEY, authorName);
    intent.putExtra(VIBE_NAME_KEY, vibeName);
    context.startActivity(intent);
  }

  @Override
  public void setupActionBar() {
    super.setupActionBar();
    setHomeAsUpEnabled(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comments_on_comment);

    Intent intent = getIntent();
    // getExtras is used without a check, so the intent must carry extras, which start always adds.
    // Missing keys read as null.
    Bundle extras = intent.getExtras();

    contextId = extras.getString(CONTEXT_ID_KEY, null);
    messageId = extras.getString(MESSAGE_ID_KEY, null);
    namespace = extras.getString(NAMESPACE_KEY, null);
    authorName = extras.getString(AUTHOR_NAME_KEY, null);
    vibeName = extras.getString(VIBE_NAME_KEY, null);
    replyToId = extras.getString(REPLY_TO_ID_KEY, null);

    // Injection fills commentDetailsComponent, which the fragment factory call below needs, so it
    // must stay before that call.
    ViewUtils.getComponent().inject(this);

    FragmentManager fragmentManager = getSupportFragmentManager();

    // Adding only to an empty container keeps a restored fragment from being joined by a second
    // one after recreation.
    if (fragmentManager.findFragmentById(R.id.comment_details_fragment_container)
        == null) {

      CanvassParams.Builder paramsBuilder =
          CommentsParamsFactory.createRepliesParamsBuilder(this, contextId, namespace, null, null,
              authorName, vibeName);
      // messageId goes on the builder before build. replyToId below is set on the built params
      // only when non-empty, so an empty string is treated like null.
      paramsBuilder.messageId = messageId;
      CanvassParams params = paramsBuilder.build();

      if (!TextUtils.isEmpty(replyToId)) {
        params.replyToId = replyToId;
      }
      StreamFragment repliesToCommentFragment =
          commentDetailsComponent.streamFragmentFactory.createFragment(params);

      fragmentManager.beginTransaction()
          .add(R.id.comment_details_fragment_container, repliesToCommentFragment)
          .commit();
    }

    // Tracked only on a fresh launch, so a restore does not record the open again.
    if (savedInstanceState == null) {
      PushNotificationTracker tracker
          = new PushNotificationTracker(ViewUtils.getComponent().getTrackingManager());
      tracker.trackNotificationOpen(intent);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // Up finishes this screen and returns to whatever lies below it in the task, with no parent
      // stack built.
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
