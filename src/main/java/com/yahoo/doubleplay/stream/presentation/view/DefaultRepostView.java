/*
 * Shows a compact preview of another post inside a post, with cover image, title and author name.
 * Taps on the whole view report the reposted post's id, its author id and the adapter position.
 * onFinishInflate finds the child views and subscribes a throttled click stream; bind then fills
 * the views and stores the ids and position that the click handler reads later. A failed image
 * load hides the cover, and the next bind shows it again.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.common.util.MediaUrls;
import com.yahoo.doubleplay.common.ui.ImageOptions;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.repost.RepostActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.doubleplay.stream.presentation.model.RepostModel;
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;

import java.util.concurrent.TimeUnit;

/**
 * {@link DefaultRepostView} shows a simplified view of a post inside a post.
 */

public class DefaultRepostView extends ConstraintLayout
    implements ActionHandlerHolder<RepostActionHandler>, Bindable<RepostModel> {

  private ImageView coverImage;
  private TextView titleTextView;
  private TextView authorNameTextView;

  private String repostAuthorId;
  private String repostPostId;
  /**
   * Stays -1 until the first bind, and that is what a click reports if no bind has happened.
   */
  private int position = -1;

  /**
   * Never null: setActionHandler replaces null with EMPTY.
   */
  private RepostActionHandler actionHandler = RepostActionHandler.EMPTY;

  public DefaultRepostView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DefaultRepostView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    coverImage = (ImageView) findViewById(R.id.post_cover_image);
    titleTextView = (TextView) findViewById(R.id.post_title_text);
    authorNameTextView = (TextView) findViewById(R.id.post_author_name_text);

    // Clicks are throttled to one per 500 ms
    com.jakewharton.rxbinding.view.RxView.clicks(this).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(this::onRepostClicked);
  }

  /**
   * The Void argument is the click event emitted by the RxBinding stream and carries no data.
   */
  private void onRepostClicked(Void click) {
    actionHandler.onRepostContentClicked(repostPostId, repostAuthorId, position);
  }

  @Override
  public final void bind(RepostModel item, int position) {
    TrendingPostModel postItem = item.post;
    // Reset to visible because an earlier failed load on this recycled view may have hidden it.
    coverImage.setVisibility(VISIBLE);
    String imageUrl = MediaUrls.getImageUrl(postItem);
    ImageOptions.Builder imageOptionsBuilder = new ImageOptions.Builder();
    imageOptionsBuilder.placeholder = R.color.media_default_background;
    imageOptionsBuilder.onErrorListener = this::onImageLoadFailed;
    ImageLoader.load(coverImage, imageUrl, imageOptionsBuilder);

    // Repost items show their headline; any other post shows its title.
    if(postItem instanceof StreamItems.Repost) {
      StreamItems.Repost repost = (StreamItems.Repost) postItem;
      titleTextView.setText(repost.getHeadline());
    } else {
      titleTextView.setText(postItem.getTitle());
    }

    Author author = CollectionUtils.isEmpty(postItem.getAuthors()) ?
        null :
        postItem.getAuthors().get(0);
    // Publisher posts use the publisher name from the content; other posts use the first author's
    // display name, or null when there are no authors, which hides the author row.
    String authorName = postItem.isPublisherPost() ? postItem.content.publisherName : author != null ? author.displayName : null;
    authorNameTextView.setText(authorName);
    authorNameTextView.setVisibility(authorName == null ? GONE : VISIBLE);

    // The author id comes from the wrapped post, and only when the model says one exists; the post
    // id comes from the original.
    repostAuthorId = item.hasAuthorId() ? item.post.getAuthorId() : null;
    repostPostId = item.original.id;

    this.position = position;
  }

  private boolean onImageLoadFailed(Exception e) {
    coverImage.setVisibility(GONE);
    return true;
  }

  @Override
  public void setActionHandler(RepostActionHandler actionHandler) {
    this.actionHandler = actionHandler == null ? RepostActionHandler.EMPTY : actionHandler;
  }
}
