/*
 * Renders a one-line interaction notice, such as a user liking or commenting on a post, and lets a
 * tap on the first user's name report that user's id. bind picks the commented or liked string by
 * interaction kind, styles the user's name through LinkSpanBuilder and, when the item allows it,
 * attaches a listener that calls the current InteractionActionHandler. onFinishInflate must run
 * before bind, since it finds the text view and caches the primary text color.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.FontProvider;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.interaction.InteractionActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.doubleplay.stream.presentation.model.InteractionType;
import com.yahoo.doubleplay.stream.presentation.view.util.span.LinkSpanBuilder;
import com.yahoo.doubleplay.stream.presentation.view.util.span.LinkTapListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays interactions such as the "like" event where a user interacted with a post.
 * <ul><li>
 * The interaction view uses span configuration as follows:
 * <ul><li>User name, if present; primary card text color.</li></ul>
 * </li></ul>
 */

@SuppressWarnings({ "unused", "WeakerAccess" })
public class DefaultPostInteractionView extends FrameLayout
    implements ActionHandlerHolder<InteractionActionHandler>, Bindable {

  private static final String TAG = "DefaultPostInteractionView";

  private TextView interactionTextView;

  // Zero until onFinishInflate resolves it from resources.
  private int primaryTextColor;
  private final int likedResId = R.string.post_interaction_user_liked_post;
  private final int commentedResId = R.string.post_interaction_user_commented_post;

  // Never null: setActionHandler replaces null with EMPTY.
  private InteractionActionHandler actionHandler = InteractionActionHandler.EMPTY;

  public DefaultPostInteractionView(Context context) {
    super(context);
  }

  public DefaultPostInteractionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DefaultPostInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public DefaultPostInteractionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  // Only the first user is named. With no users, both the text view and this view are hidden; with
  // users, both are shown.
  @Override
  public final void bind(Object target, int position) {
    StreamItems.Interaction interaction = (StreamItems.Interaction) target;
    List<Author> users = interaction.getInteractionUsers();

    if (!CollectionUtils.isEmpty(users)) {
      final Author user = users.get(0);
      final InteractionType.Kind interactionKind = interaction.getInteractionKind();
      // Any kind other than COMMENTED, including null, falls back to the liked string.
      String interactionText = interactionKind == InteractionType.Kind.COMMENTED ?
          getResources().getString(commentedResId, user.displayName) :
          getResources().getString(likedResId, user.displayName);
      final String userId = user.id;
      final String userName = user.displayName;
      final boolean enableUserLink = interaction.isUserClickable();

      if (!TextUtils.isEmpty(interactionText)) {
        LinkSpanBuilder builder = new LinkSpanBuilder(interactionTextView);
        builder.text = interactionText;
        List<LinkTapListeners> links = new ArrayList<>();

        // The name is linked only when both the id and the display name are non-empty. Otherwise
        // the builder gets an empty link list and the text is shown without spans.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
          LinkTapListeners.TapListener userTapListener =
              enableUserLink ? text -> onUserTapped(userId, text) : null;
          LinkTapListeners userLinkTap = new LinkTapListeners(userName);
          // The span covers the first userName.length() characters, so it relies on the string
          // resources placing the name at the start. For the name Ann it covers indices 0 to 2.
          userLinkTap.range = new LinkTapListeners.TextRange(0, userName.length() - 1);
          userLinkTap.typeface = FontProvider.getEmphasisTypeface(getContext());
          userLinkTap.textColor = primaryTextColor;
          userLinkTap.tapListener = userTapListener;
          links.add(userLinkTap);
        }

        builder.setLinks(links).apply();
      }

      interactionTextView.setVisibility(VISIBLE);
      this.setVisibility(VISIBLE);
    } else {
      interactionTextView.setVisibility(GONE);
      this.setVisibility(GONE);
    }
  }

  @Override
  public void setActionHandler(InteractionActionHandler actionHandler) {
    this.actionHandler = actionHandler == null ? InteractionActionHandler.EMPTY : actionHandler;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    interactionTextView = (TextView) findViewById(R.id.post_interaction_text_view);
    primaryTextColor = ContextCompat.getColor(getContext(), R.color.default_card_primary_text);
  }

  // The tapped text is ignored; the id captured at bind time is reported.
  private void onUserTapped(String userId, String text) {
    actionHandler.onUserClicked(userId);
  }
}
