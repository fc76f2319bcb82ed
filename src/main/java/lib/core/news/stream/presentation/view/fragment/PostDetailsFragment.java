/*
 * Loads and shows one post in a fragment. onViewCreated reads the arguments, chooses to fetch by
 * id or by link, and subscribes on the IO scheduler. On the main thread, show fills the cover, the
 * title and the web view, marks the post read, and starts a second request for the related posts.
 * posts turns a stream answer into post items, and relatedPosts maps those items into rows. Both
 * subscriptions go into disposables, which onDestroyView clears.
 */
package lib.core.news.stream.presentation.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.consumption.presentation.view.ConsumptionCoverImageView;
import com.yahoo.doubleplay.consumption.presentation.view.RelatedPostsView;
import com.yahoo.doubleplay.consumption.presentation.view.activity.PostConsumptionActivity;
import com.yahoo.doubleplay.history.network.HistoryInteractor;
import com.yahoo.doubleplay.inject.DependencyInjector;
import com.yahoo.doubleplay.postdetails.data.service.PostDetailsApi;
import com.yahoo.doubleplay.postdetails.presentation.model.PostDetailsArguments;
import com.yahoo.doubleplay.store.cache.PostReadCache;
import com.yahoo.doubleplay.stream.data.entity.StreamEntity;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity;
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity;
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem;
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;
import com.yahoo.mobile.client.android.yahoo.R;

import app.shared.core.content.stream.action.handler.ActionHandler;
import internal.news.core.presentation.stream.model.ContentItem;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import shared.news.core.ViewUtils;
import shared.news.core.stream.presentation.item.CoverImageItem;
import shared.news.core.stream.presentation.model.ContentLink;

import java.util.ArrayList;
import java.util.List;

/**
 * One post in full, given as PostDetailsArguments under
 * "com.yahoo.mobile.client.android.yahoo.StreamConsumption.POST_UUID": the post is fetched from
 * the post details service by its content id or uuid, or else by its link, and shown as the
 * consumption views show a post: cover image, title, the article's page in a web view and the
 * related posts below, each opening in the article screen when tapped, and records the post as
 * read. A placeholder card shows while it loads; an answer without a post, or a failed call, shows
 * the error text.
 */
public class PostDetailsFragment extends Fragment {
    /**
     * Sent as the features parameter of every request here, for the post and for its related
     * posts.
     */
    public static final String FEATURES = "removetopvideo";
    public static final int RELATED_POSTS_COUNT = 10;

    /**
     * Holds both subscriptions; clear, unlike dispose, leaves it usable if the view is created
     * again.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment has no arguments.
        PostDetailsArguments args = requireArguments()
                .getParcelable("com.yahoo.mobile.client.android.yahoo.StreamConsumption.POST_UUID");
        PostDetailsApi api = DependencyInjector.getInstance().getRetrofit().create(PostDetailsApi.class);
        // The content id wins when it is set and the uuid is the fallback: an empty content id
        // with uuid "u1" gives "u1".
        String id = TextUtils.isEmpty(args.postContentId) ? args.postUuid : args.postContentId;
        // Likewise, url wins over the embed link.
        String link = TextUtils.isEmpty(args.url) ? args.articleEmbedLinkUrl : args.url;
        // The post is fetched by link only when both ids are empty.
        Single<StreamEntity> post = TextUtils.isEmpty(id)
                ? api.getPostFromPostPermaLinkUrl(String.valueOf(link), HistoryInteractor.APP_ID, true, FEATURES, null, null)
                : api.getPostFromContentId(id, HistoryInteractor.APP_ID, true, FEATURES, null, null);
        // The first post of the answer is shown. An empty list makes get(0) throw inside map, and
        // that throw lands in the error consumer.
        disposables.add(post.map(stream -> posts(stream).get(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> show(view, api, item), error -> {
                    // On an error the loading card goes and the error text appears; the content
                    // stays hidden.
                    view.findViewById(R.id.post_details_loading).setVisibility(View.GONE);
                    view.findViewById(R.id.post_details_error).setVisibility(View.VISIBLE);
                }));
    }

    /**
     * Runs on the main thread with the fetched post, and swaps the loading card for the content
     * before filling it in.
     */
    private void show(View view, PostDetailsApi api, PostStreamItem post) {
        view.findViewById(R.id.post_details_loading).setVisibility(View.GONE);
        view.findViewById(R.id.post_details_content).setVisibility(View.VISIBLE);
        // Marks the post read, keyed by its uuid, with the current time in milliseconds.
        new PostReadCache(requireContext()).add(post.getUuid(), System.currentTimeMillis());
        // The same title text goes to both the cover and the title view.
        String title = post.getContent().getSlk();
        ConsumptionCoverImageView cover = view.findViewById(R.id.consumption_cover_image);
        cover.bind(new CoverImageItem(post.getThumbnailUrl(), title, new ContentLink(post.getLink())), null);
        ((TextView) view.findViewById(R.id.consumption_post_title)).setText(title);
        WebView page = view.findViewById(R.id.article_web_view);
        // The web view is set up before loadUrl, so the page loads with that set-up in place.
        ViewUtils.setUpWebView(page);
        page.loadUrl(post.getLink());

        RelatedPostsView relatedPostsView = view.findViewById(R.id.consumption_related_posts);
        // This section name is the one that onPlayClick hands on.
        relatedPostsView.setSection("related_stories");
        // A tapped related post, or its play icon, opens that post in the article screen.
        relatedPostsView.setActionHandler(new ActionHandler() {
            @Override
            public void onItemBound(String id, int position, String section) {
            }

            @Override
            public void onPostClick(String id, int position, String section) {
                // Opens the post by id alone; the other arguments are empty or zero, and the
                // position is wrapped in a StreamPosition.
                PostConsumptionActivity.startPostConsumption(requireActivity(), "", id, "", "", 0, false, section,
                        false, new StreamPosition(position), 0, 0);
            }

            @Override
            public void onPlayClick(String id, int position) {
                // A tap on the play icon acts as a tap on the post, in the view's current section.
                onPostClick(id, position, relatedPostsView.section);
            }
        });
        // Without its related posts the post stands alone: their list stays hidden.
        disposables.add(api.getRelatedPosts(post.getUuid(), HistoryInteractor.APP_ID, true, RELATED_POSTS_COUNT,
                        FEATURES, false, null, null)
                .map(PostDetailsFragment::relatedPosts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(relatedPostsView::setPosts, error -> { }));
    }

    /** The link posts of a stream, in its order. */
    private static List<PostStreamItem> posts(StreamEntity stream) {
        List<PostStreamItem> posts = new ArrayList<>();
        List<StreamItemEntity> items = stream.getItems() != null
                ? stream.getItems().getStreamItems() : new ArrayList<>();
        // Items that are not post entities, or that PostStreamItem.from turns into null, are
        // skipped; a stream with no items gives an empty list.
        for (StreamItemEntity item : items) {
            PostStreamItem post = item instanceof PostStreamItemEntity
                    ? PostStreamItem.from((PostStreamItemEntity) item) : null;
            if (post != null) {
                posts.add(post);
            }
        }
        return posts;
    }

    /** The related posts as the related posts' rows bind them; publish times are in seconds. */
    private static List<ContentItem> relatedPosts(StreamEntity stream) {
        List<ContentItem> related = new ArrayList<>();
        for (PostStreamItem post : posts(stream)) {
            ContentItem item = new ContentItem();
            item.content.id = post.getUuid();
            item.content.title = post.getContent().getSlk();
            item.content.providerName = post.getContent().getProvider();
            // The provider name is also used as the author that the row shows.
            item.content.authorOverride = item.content.providerName;
            item.content.thumbnailUrl = post.getThumbnailUrl();
            // Seconds become milliseconds: 120 becomes 120000.
            item.content.publishedTime = post.getContent().getPublishedAt() * 1000;
            related.add(item);
        }
        return related;
    }

    @Override
    public void onDestroyView() {
        // Clearing before super disposes any pending requests, so no answer reaches views that are
        // gone.
        disposables.clear();
        super.onDestroyView();
    }
}
