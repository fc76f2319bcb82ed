/*
 * Binds a stream post into a one-line header of vibe name, author name and short post time, with
 * each segment styled separately, plus an options icon. onFinishInflate must run first, because it
 * finds the text view and the icon and caches the four colors that bindPost later hands to
 * LinkSpanBuilder. bindPost stores the post's first author, post id and vibe in fields. It builds
 * the header twice through buildHeaderText, once with the short time for display and once with the
 * long time for the content description, then attaches typefaces, colors and tap listeners to each
 * segment. Taps on the vibe segment, the author segment, the whole header and the options icon all
 * end in calls on the current PostActionHandler, using the stored fields.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.FontProvider;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.common.util.StringUtils;
import com.yahoo.doubleplay.common.util.TimeFormatter;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.author.PostActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.doubleplay.stream.presentation.view.util.span.LinkSpanBuilder;
import com.yahoo.doubleplay.stream.presentation.view.util.span.LinkTapListeners;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of a post card. Contains the text area for post authors and the contextual action menu.
 *
 * <ul><li>
 * The author view (i.e. {@link #actionTextView}) uses span configuration as follows:
 * <ul><li>Vibe text; clickable vibe color or black text</li><li>
 * Author text; primary card text color</li><li>
 * Formatted time; tertiary card text color</li></ul></li></ul>
 */

@SuppressWarnings({ "unused", "WeakerAccess" })
public class DefaultPostAuthorView extends FrameLayout
    implements ActionHandlerHolder<PostActionHandler>, Bindable {

  private static final String TAG = "DefaultPostAuthorView";

  private TextView actionTextView; // Vibe, author name and post time
  private View optionsIcon;

  // Filled by bindPost and read later by the tap callbacks, so a click reports the ids of the post
  // bound most recently.
  private Author author;
  private String postId;
  private Vibe vibe;
  // Resolved once in onFinishInflate; they stay zero until then.
  private int primaryTextColor, blackColor, clickableVibeTextColor, tertiaryTextColor;

  private String authorName, formattedTime; // Header text items
  private boolean isFeatured;

  // Never null: setActionHandler swaps null for EMPTY, so the notify methods can call it without
  // checks.
  private PostActionHandler actionHandler = PostActionHandler.EMPTY;

  public DefaultPostAuthorView(Context context) {
    super(context);
  }

  public DefaultPostAuthorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DefaultPostAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public DefaultPostAuthorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public final void bind(Object target, int position) {
    bindPost((StreamItems.Post) target);
  }

  public final void bindPost(final StreamItems.Post item) {
    // With no authors only the text is cleared; listeners, icon state and stored fields keep
    // whatever the previous bind left.
    if (CollectionUtils.isEmpty(item.getAuthors())) {
      actionTextView.setText(null);
      return;
    }

    author = item.getAuthors().get(0);
    postId = item.getPostId();
    vibe = item.getVibe();
    isFeatured = item.isFeatured();

    final Context context = getContext();
    final Resources resources = getResources();

    final long postTimestamp = item.getPublishedTime();
    // Publisher posts show the publisher's name instead of the author's display name.
    // buildHeaderText makes the same choice, and the author span below searches the header for
    // this value.
    authorName = item.isPublisherPost() ? item.getPublisherName() : author.displayName;
    formattedTime = TimeFormatter.formatShort(context, postTimestamp);

    String headerText = buildHeaderText(item, formattedTime);
    // A null or empty result means the vibe name or author name was missing. The header is then
    // blanked and both click listeners are removed, so a recycled view keeps no stale taps.
    if (StringUtils.isEmpty(headerText)) {
      actionTextView.setText(null);
      setOnClickListener(null);
      optionsIcon.setOnClickListener(null);
      return;
    }

    // Same header layout, but with the long time wrapped in the user_action_time string, giving
    // screen readers fuller wording than the short form shown on screen.
    final String accessibleHeaderText = buildHeaderText(item,
        resources.getString(R.string.user_action_time, TimeFormatter.formatLong(context, postTimestamp)));

    actionTextView.setContentDescription(accessibleHeaderText);

    // Both flags are false whenever the vibe is locked. They decide whether the vibe and author
    // spans get tap listeners, not whether those spans are styled.
    boolean includeAuthorLink = isAuthorLinkEnabled(item);
    boolean includeClickables = isActionEnabled(item);

    if (!TextUtils.isEmpty(headerText)) {
      LinkSpanBuilder builder = new LinkSpanBuilder(actionTextView);
      builder.text = headerText;
      List<LinkTapListeners> links = new ArrayList<>();

      if (!TextUtils.isEmpty(headerText)) {
        // vibe is non-null here because buildHeaderText returned text only when the post's vibe
        // and its name were present.
        String vibeLink = vibe.vibeId.name;
        // Without clickables the vibe is still styled, but in black with the emphasis typeface and
        // with no listener.
        LinkTapListeners.TapListener vibeTapListener = includeClickables ? this::onHeaderTextClicked : null;
        int vibeIndex = headerText.indexOf(vibeLink);
        LinkTapListeners vibeLinkTap = new LinkTapListeners(vibeLink);
        vibeLinkTap.range = new LinkTapListeners.TextRange(vibeIndex, vibeLink.length() - 1);
        vibeLinkTap.typeface = includeClickables ?
            FontProvider.getClickableTypeface() :
            FontProvider.getEmphasisTypeface(getContext());
        vibeLinkTap.textColor = includeClickables ? clickableVibeTextColor : blackColor;
        vibeLinkTap.tapListener = vibeTapListener;
        links.add(vibeLinkTap);

        String authorLink = authorName;
        LinkTapListeners.TapListener authorTapListener = includeAuthorLink ? this::onAuthorTextClicked : null;
        // Searching from the end skips an earlier copy of the same text, such as a vibe name that
        // contains the author name. The range end is the last character: a three-letter name found
        // at index 7 spans 7 to 9.
        int index = headerText.lastIndexOf(authorLink);
        LinkTapListeners authorLinkTap = new LinkTapListeners(authorLink);
        authorLinkTap.range = new LinkTapListeners.TextRange(index, index + authorLink.length() - 1);
        authorLinkTap.typeface = FontProvider.getRegularTypeface();
        authorLinkTap.textColor = primaryTextColor;
        authorLinkTap.tapListener = authorTapListener;
        links.add(authorLinkTap);

        String formattedTime = this.formattedTime;
        LinkTapListeners timeLink = new LinkTapListeners(formattedTime);
        // The time span runs from the last occurrence of the short time to the final character of
        // the header.
        timeLink.range = new LinkTapListeners.TextRange(headerText.lastIndexOf(formattedTime),
            headerText.length() - 1);
        timeLink.typeface = FontProvider.getRegularTypeface();
        timeLink.textColor = tertiaryTextColor;
        // Time is styled only; it has no tap action.
        timeLink.tapListener = null;
        links.add(timeLink);
      }

      builder.setLinks(links).apply();
    }

    // A tap anywhere else on the header goes through onAuthorTapped, which reports only when the
    // vibe action is enabled.
    setOnClickListener(v -> onHeaderClicked(item, v));

    // GONE also takes the icon out of layout and out of reach of taps, so its old listener needs
    // no clearing.
    if (hasOptions(item)) {
      optionsIcon.setVisibility(VISIBLE);
      optionsIcon.setOnClickListener(v -> onOptionsClicked(item, v));
    } else {
      optionsIcon.setVisibility(GONE);
    }
  }

  /**
   * Notify listener when user clicks on the header click target.
   *
   * @param v the view clicked
   */
  private void onHeaderClicked(StreamItems.Post item, View v) {
    onAuthorTapped(item);
  }

  /**
   * Notify listener when the options icon is clicked.
   *
   * @param v the clicked view
   */
  private void onOptionsClicked(StreamItems.Post post, View v) {
    // Uses the vibe, post id and author stored by the last bindPost, plus the publisher name of
    // the clicked post.
    actionHandler.onOptionsClicked(vibe.vibeId.id, postId, author.id, post.getPublisherName());
  }

  @Override
  public void setActionHandler(PostActionHandler actionHandler) {
    this.actionHandler = actionHandler == null ? PostActionHandler.EMPTY : actionHandler;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    actionTextView = (TextView) findViewById(R.id.post_action_text_view);
    optionsIcon = findViewById(R.id.post_options_icon);

    final Context context = getContext();
    primaryTextColor = ContextCompat.getColor(context, R.color.default_card_primary_text);
    blackColor = ContextCompat.getColor(context, R.color.black);
    clickableVibeTextColor = ContextCompat.getColor(context, R.color.default_card_clickable_vibe_text);
    tertiaryTextColor = ContextCompat.getColor(context, R.color.default_card_tertiary_text);
  }

  // Returns null if the vibe name or the resolved author name is empty. Otherwise it formats
  // post_header_items_three with vibe, author and time, or post_header_items_two without the time
  // when the vibe is locked or the published time is not positive. It reads only the post, not the
  // fields set by bindPost.
  protected String buildHeaderText(StreamItems.Post post, String formattedTime) {
    Resources resources = getResources();

    String vibeName = post.getVibe() != null ? post.getVibe().vibeId.name : null;
    Author author = CollectionUtils.isEmpty(post.getAuthors()) ?
        null :
        post.getAuthors().get(0);
    String authorName = post.isPublisherPost() ? post.getPublisherName() : author != null ? author.displayName : null;

    if (TextUtils.isEmpty(vibeName) || TextUtils.isEmpty(authorName)) {
      return null;
    }

    boolean includeTime = !post.getVibe().isLocked && post.getPublishedTime() > 0;
    int stringResId = includeTime ? R.string.post_header_items_three : R.string.post_header_items_two;
    return includeTime ?
        resources.getString(stringResId, vibeName, authorName, formattedTime) :
        resources.getString(stringResId, vibeName, authorName);
  }

  // Both checks read the vibe field, so they are meaningful only after bindPost has stored it.
  protected boolean isAuthorLinkEnabled(StreamItems.Post post) {
    return !vibe.isLocked && post.isAuthorClickable();
  }

  protected boolean isActionEnabled(StreamItems.Post post) {
    return !vibe.isLocked && post.isVibeClickable();
  }

  protected boolean hasOptions(StreamItems.Post post) {
    return post.hasOptionsMenu();
  }

  // A whole-header tap reports onVibeClicked, and only when isActionEnabled allows it; otherwise
  // it does nothing.
  protected void onAuthorTapped(StreamItems.Post post) {
    if (isActionEnabled(post)) {
      notifyHeaderClicked();
    }
  }

  private void notifyHeaderClicked() {
    actionHandler.onVibeClicked(postId, vibe);
  }

  protected final void notifyAuthorClicked() {
    // Sends the stored post id, the first author's id or null when no author is stored, and the
    // stored vibe's name.
    actionHandler.onAuthorClicked(postId, author != null ? author.id : null, vibe.vibeId.name);
  }

  // Span tap callbacks ignore the tapped text and send the stored fields instead.
  private void onHeaderTextClicked(String text) {
    notifyHeaderClicked();
  }

  private void onAuthorTextClicked(String text) {
    notifyAuthorClicked();
  }
}
