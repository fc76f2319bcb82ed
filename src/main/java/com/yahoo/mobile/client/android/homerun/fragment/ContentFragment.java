/*
 * Shows one content item (article, slideshow, video, ad or events entry) as a ContentView inside a
 * fragment. newInstance packs the item's fields into an argument Bundle and onCreate unpacks them
 * into fields, so the fragment can be rebuilt from arguments alone. onCreateView builds and
 * configures the ContentView and, for items that are neither ads nor events, adds a TopicsFragment
 * child. Each onResume registers local broadcast receivers for detail-fetch success and failure
 * and, unless content is already displayed, loads it: ads get a reload view with events listeners,
 * items with a uuid bind a cached body or ask the stream client to fetch the detail, and the rest
 * get the reload view. The host activity must implement three listener interfaces, checked in
 * onAttach.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yahoo.mobile.client.android.homerun.activity.SlideshowActivity;
import com.yahoo.mobile.client.android.homerun.activity.SlideshowCallback;
import com.yahoo.mobile.client.android.homerun.io.client.ContentWriter;
import com.yahoo.mobile.client.android.homerun.io.client.StreamClient;
import com.yahoo.mobile.client.android.homerun.io.factory.ContentReaderFactory;
import com.yahoo.mobile.client.android.homerun.io.factory.ContentWriterFactory;
import com.yahoo.mobile.client.android.homerun.model.content.Content;
import com.yahoo.mobile.client.android.homerun.model.content.SlideShowElement;
import com.yahoo.mobile.client.android.homerun.model.content.VideoSource;
import com.yahoo.mobile.client.android.homerun.provider.ContentReader;
import com.yahoo.mobile.client.android.homerun.view.content.ContentView;
import com.yahoo.mobile.client.android.homerun.view.content.ContentViewListener;
import com.yahoo.mobile.client.android.homerun.view.content.HintOverlayDismissListener;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;
import com.yahoo.mobile.common.preferences.Preferences;
import com.yahoo.mobile.common.util.BrowserLauncher;
import com.yahoo.mobile.common.views.ObservableScrollView;
import com.yahoo.mobile.common.views.ScrollViewListener;

import java.util.ArrayList;

public class ContentFragment extends Fragment implements SlideshowCallback, ContentViewListener,
        ScrollViewListener {

    /**
     * These factory singletons are static, so every ContentFragment shares the same stream client,
     * reader and writer.
     */
    private static final StreamClient contentRepository = ContentWriterFactory.getStreamClient();
    private static final ContentReader contentProvider = ContentReaderFactory.getContentReader();
    static final ContentWriter detailLoader = ContentWriterFactory.getContentWriter();

    // child fragments
    private TopicsFragment topicsFragment;

    // parent activity callback
    private ShareClickListener shareImageListener;
    /**
     * The three activity callbacks are set in onAttach and cleared in onDetach; onCreateView and
     * the click handlers use them without null checks, so they only work while attached.
     */
    private ContentViewInitializedListener contentViewListener;
    HintOverlayDismissListener hintOverlayListener;

    // our view
    ContentView contentView;

    // view parameters
    String contentId;
    String contentUuid;
    private String contentType;
    String contentTitle;
    private String summary;
    private String summarySource;
    private String imageUrl;
    private String publisher;
    private String published;
    private boolean saved;
    String link;
    int position;
    private String cinemagraphUrl;
    private Integer cinemagraphPlayFrequency;
    private String thumbnailImageUrl;
    private String appSchema;
    private String appStoreUrl;
    private String eventsContent;

    // is this an ad
    private boolean isAd = false;
    private boolean isAppAd = false;

    private boolean isEvents = false;

    /**
     * True once a body or the reload view has been bound through bindBody or showContent; onResume
     * skips loading while it is true and onDestroyView clears it.
     */
    boolean contentDisplayed = false;

    // broadcast receivers
    private final BroadcastReceiver detailSuccessReceiver = new DetailSuccessReceiver(this);
    /**
     * Kept as final fields so the same receiver instances are registered in onResume and
     * unregistered in onPause.
     */
    private final BroadcastReceiver detailFailureReceiver = new DetailFailureReceiver(this);

    /**
     * Created once and shared by onCreateView and updateSaveForLaterBanner, so both attach the
     * same listener.
     */
    private final View.OnClickListener saveForLaterClickListener = new SaveForLaterClickListener(this);

    /**
     * Data travels through the argument Bundle rather than constructor parameters, so a fragment
     * the framework recreates still gets the same item and index.
     */
    public static ContentFragment newInstance(final Content content,
                                              final int index) {

        final Bundle arguments = buildArguments(content, index);

        final ContentFragment fragment = new ContentFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    public String getUuid() {

        return contentUuid;
    }

    /**
     * The flag is kept even before the view exists, so onCreateView applies it later; the view and
     * banner are updated only once the view exists.
     */
    @Override
    public void setSaved(final boolean saved) {

        this.saved = saved;

        if (contentView != null) {
            contentView.setSaved(saved);
            updateSaveForLaterBanner(saved);
        }
    }

    /**
     * A saved item gets the shared banner click listener; an unsaved one has the banner hidden.
     */
    private void updateSaveForLaterBanner(final boolean isSaved) {

        if (isSaved) {
            contentView.setSaveForLaterBannerClickListener(saveForLaterClickListener);

        } else {
            contentView.hideSaveForLaterBanner();
        }
    }

    public void setToolbarOffset(final int offset) {

        if (contentView != null) {
            contentView.setToolbarOffset(offset);
        }
    }

    /**
     * Forwarded to the view and the topics child separately, each only if it has been created.
     */
    public void setFontSize(final int fontSize) {

        if (contentView != null) {
            contentView.setFontSize(fontSize);
        }

        if (topicsFragment != null) {
            topicsFragment.updateFontSize(fontSize);
        }
    }

    /**
     * Marks content as displayed after binding the reload view, so onResume will not load again
     * until the view is destroyed.
     */
    public void showContent() {

        reloadContent();
        contentDisplayed = true;
    }

    public boolean hasCinemagraph() {

        // Returns whatever c.a.a.a.g.c reports for the cinemagraph URL; start and stop both depend
        // on it.
        return (c.a.a.a.g.c(cinemagraphUrl));
    }

    /**
     * App ads go straight to BrowserLauncher.openApp with the schema and link, without the schema
     * and store URL checks that onArticleClick makes; all other items open the link in the mini
     * browser.
     */
    final void openLink() {

        if (isAppAd) {
            final BrowserLauncher mhrLauncher = BrowserLauncher.getInstance();
            mhrLauncher.openApp(getActivity(), appSchema, link);
        } else {
            final Intent intent = YMobileMiniBrowserActivity.a(getActivity(), link);
            intent.putExtra("USE_FINISH_ANIMATION", true);
            intent.putExtra("FINISH_ENTER_ANIMATION_ID", 0);
            intent.putExtra("FINISH_EXIT_ANIMATION_ID", R.anim.slide_out_to_bottom);
            startActivity(intent);
            // overridePendingTransition has to be called right after startActivity to affect this
            // transition.
            getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.no_animation);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // Arguments are expected to come from newInstance; readArguments dereferences the Bundle
        // without a null check.
        readArguments(args);
    }

    @Override
    public void onAttach(final Activity activity) {

        super.onAttach(activity);

        // Each interface is checked in turn, so the first one the activity lacks throws and the
        // later fields stay unset.
        if (!(activity instanceof ShareClickListener)) {
            throw new ClassCastException("Must implement OnShareImageClickListener interface");
        }
        this.shareImageListener = (ShareClickListener) activity;

        if (!(activity instanceof ContentViewInitializedListener)) {
            throw new ClassCastException(
                    "Must implement OnContentViewInitializedListener interface"
            );
        }
        this.contentViewListener = (ContentViewInitializedListener) activity;

        if (!(activity instanceof HintOverlayDismissListener)) {
            throw new ClassCastException("Must implement OnHintOverlayDismissListener interface");
        }
        this.hintOverlayListener = (HintOverlayDismissListener) activity;
    }

    @Override
    public void onDetach() {

        super.onDetach();

        // Dropping the activity references keeps the fragment from holding a detached activity.
        shareImageListener = null;
        contentViewListener = null;
        hintOverlayListener = null;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Receivers are registered before loadContent so a success or failure broadcast from the
        // fetch it may start is not missed.
        registerReceivers();

        // load content
        if (!contentDisplayed) {
            loadContent();
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // Broadcasts sent while paused go to no receiver; the next onResume reloads if the view
        // has not been marked displayed.
        unregisterReceivers();
    }

    public ContentView getContentView() {

        return contentView;
    }

    public void startCinemagraph() {

        if (contentView != null && hasCinemagraph()) {
            contentView.startCinemagraph();
        }
    }

    public void stopCinemagraph() {

        if (contentView != null && hasCinemagraph()) {
            contentView.stopCinemagraph();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // create view for content
        contentView = new ContentView(getActivity());
        // All view parameters come from fields set in readArguments, so onCreate must have run
        // first.
        contentView.setContent(
                contentId,
                contentTitle,
                contentType,
                publisher,
                published,
                summary,
                summarySource,
                imageUrl,
                saved,
                position,
                cinemagraphUrl,
                cinemagraphPlayFrequency,
                thumbnailImageUrl,
                isAd,
                isAppAd,
                appSchema,
                appStoreUrl);
        contentView.setOnScrollListener(this);
        contentView.setListener(this);

        // bind share button click listener
        contentView.setShareImageClickListener(shareImageListener);

        // bind save for later button click listener
        if (saved) {
            contentView.setSaveForLaterBannerClickListener(saveForLaterClickListener);
        }

        // stored font size preference
        final Preferences preferences = Preferences.getInstance();
        // Falls back to 0 when no font size preference is stored.
        final int fontSize = preferences
                .getInt("PREFERENCE_FONT_SIZE_KEY",
                        0
                );
        contentView.setFontSize(fontSize);

        // add topics fragment if not ad or events
        if (!isAd && !isEvents) {
            topicsFragment = TopicsFragment.newInstance(contentId);
            // The child is placed into R.id.flTopics, which must exist inside the ContentView;
            // replace prevents stacking a second child if the view is rebuilt.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.flTopics, topicsFragment)
                    .commit();
        }

        // tell the activity that the view has been initialized
        contentViewListener.onContentViewInitialized();

        return contentView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Cleared so that after the view is rebuilt, onResume loads content again.
        contentDisplayed = false;
    }

    @Override
    public void onScrollChanged(final ObservableScrollView view,
                                final int x,
                                final int y,
                                final int oldx,
                                final int oldy) {

        // send scroll amount*0.5 to ContentView
        contentView.setParallaxOffset((int) (y * .5f));

        // only track scrolling away from the top
        if (oldy != 0 || y <= 0) {
            return;
        }

        // Builds the tracking parameters (content detail, swipe, this position and uuid) and
        // passes them with the event name article_nav.
        final com.yahoo.b.a.q analyticsParams = new com.yahoo.b.a.q();
        analyticsParams.c("content", "detail");
        analyticsParams.c("type", "swipe");
        analyticsParams.c("cpos", String.valueOf(position));
        analyticsParams.c("pstaid", getUuid());
        com.yahoo.b.a.y.c().b("article_nav", analyticsParams);
    }

    @Override
    public void onScrollStateChanged(final int scrollState) {
    }

    @Override
    public boolean onNestedScroll(final int x,
                                  final int y,
                                  final int xunconsumed,
                                  final int yunconsumed,
                                  final int xvelocity,
                                  final int yvelocity,
                                  final int x1,
                                  final int y1,
                                  final boolean done) {

        return false;
    }

    @Override
    public void onSlideshowClick(final String contentId) {

        // While the hint overlay is up, a tap only dismisses it and opens nothing.
        if (hintOverlayListener.isHintOverlayShowing()) {
            hintOverlayListener.dismissHintOverlay();

        } else {
            final Content content = contentProvider.getContent(contentId);
            final String title = content.getTitle();
            final String summary = content.getSummary();
            final boolean saved = content.isSaved();
            final String link = content.getLink();
            final String contentType = content.getType();
            final boolean hasEntities = content.hasEntities();
            final String uuid = content.getUuid();
            // The cast assumes the slideshow list is an ArrayList; any other List type would throw
            // here.
            ArrayList<SlideShowElement> elements = (ArrayList<SlideShowElement>) content
                    .getSlideshowElements();

            // A null or empty element list opens nothing.
            if (elements != null && elements.size() > 0) {
                // The callback is registered before the activity starts, so the slideshow can
                // report back to this fragment.
                SlideshowActivity.setCallback(this);
                startActivity(
                        SlideshowActivity.createIntent(
                                getActivity(),
                                elements,
                                title,
                                summary,
                                contentId,
                                saved,
                                link,
                                position,
                                contentType,
                                hasEntities,
                                uuid
                        )
                );
            }

        }
    }

    @Override
    public void onVideoClick(final String contentId) {

        if (hintOverlayListener.isHintOverlayShowing()) {
            hintOverlayListener.dismissHintOverlay();

        } else {
            try {
                final Content content = contentProvider.getContent(contentId);

                final String url = ((VideoSource) content.getVideoSources().get(0)).getUrl();
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(
                        getActivity(),
                        R.string.video_error_message,
                        Toast.LENGTH_LONG
                )
                        .show();
            }
        }
    }

    @Override
    public void onArticleClick(final String contentId) {

        // The app is opened directly only when the item is an app ad and both the schema and store
        // URL pass c.a.a.a.g.c; otherwise the link opens in the mini browser with fade animations.
        if (isAppAd && c.a.a.a.g.c(appSchema) && c.a.a.a.g.c(appStoreUrl)) {
            final BrowserLauncher mhrLauncher = BrowserLauncher.getInstance();
            mhrLauncher.openApp(getActivity(), appSchema, link);
        } else {
            final Intent intent = YMobileMiniBrowserActivity.a(getActivity(), link);
            intent.putExtra("USE_FINISH_ANIMATION", true);
            intent.putExtra("FINISH_ENTER_ANIMATION_ID", R.anim.slide_in_from_top);
            intent.putExtra("FINISH_EXIT_ANIMATION_ID", R.anim.slide_out_to_bottom);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fadein_long, R.anim.fadeout_long);
        }
    }

    private static Bundle buildArguments(final Content content,
                                         final int index) {

        final Bundle arguments = new Bundle();
        arguments.putString("key_id", content.getId());
        arguments.putString("key_uuid", content.getUuid());
        arguments.putString("key_type", content.getType());
        arguments.putString("key_title", content.getTitle());
        arguments.putString("key_summary", content.getSummary());
        arguments.putString("key_summary_source", content.getSummarySource());
        arguments.putString("key_image_url", content.getImageUrl());
        arguments.putString("key_publisher", content.getPublisher());
        arguments.putString("key_published", content.getPublished());
        arguments.putString("key_link", content.getLink());
        arguments.putInt("key_position", index);
        arguments.putBoolean("key_saved", content.isSaved());
        arguments.putString("key_cinemagraph_url", content.getCinemagraphUrl());
        arguments.putInt("key_cinemagraph_play_frequency",
                content.getCinemagraphPlayFrequency() == null ? 0 : content.getCinemagraphPlayFrequency());
        arguments.putString("key_thumbnail_image_url", content.getThumbnailImageUrl());
        arguments.putBoolean("key_is_ad", content.isAd());
        arguments.putBoolean("key_is_app_ad", content.isAppAd());
        arguments.putString("key_app_schema", content.getAppSchema());
        arguments.putString("key_app_store_url", content.getAppStoreUrl());
        arguments.putBoolean("is_events", content.isEvents());
        // The body is always stored, but readArguments keeps it only for events items.
        arguments.putString("events_content", content.getContentBody());

        return arguments;
    }

    /**
     * Must run before onCreateView, which passes these fields to ContentView.setContent.
     */
    private void readArguments(final Bundle args) {

        contentId = args.getString("key_id");
        contentUuid = args.getString("key_uuid");
        contentType = args.getString("key_type");
        contentTitle = args.getString("key_title");
        summary = args.getString("key_summary");
        summarySource = args.getString("key_summary_source");
        imageUrl = args.getString("key_image_url");
        publisher = args.getString("key_publisher");
        published = args.getString("key_published");
        link = args.getString("key_link");
        position = args.getInt("key_position");
        saved = args.getBoolean("key_saved");
        cinemagraphUrl = args.getString("key_cinemagraph_url");
        cinemagraphPlayFrequency = args.getInt("key_cinemagraph_play_frequency");
        thumbnailImageUrl = args.getString("key_thumbnail_image_url");
        isAd = args.getBoolean("key_is_ad", false);
        isAppAd = args.getBoolean("key_is_app_ad");
        appSchema = args.getString("key_app_schema");
        appStoreUrl = args.getString("key_app_store_url");
        isEvents = args.getBoolean("is_events", false);

        if (isEvents) {
            eventsContent = args.getString("events_content");
        }
    }

    /**
     * Binds default listeners first and then shows the reload state, so any later listener binding
     * overrides these defaults.
     */
    private void reloadContent() {

        bindDefaultListeners();

        contentView.showReload();
    }

    /**
     * For non-ads, the two listeners are complementary: when c.a.a.a.g.c holds for the body or the
     * type is slideshow or cavideo, read-more gets ReadMoreClickListener and article gets
     * ArticleFallbackListener; otherwise read-more falls back and article gets
     * OpenArticleListener. Ads always get the read-more fallback. A slideshow with a null body
     * still gets ReadMoreClickListener.
     */
    private void bindBody(final String bodyContent) {

        contentView.setBody(bodyContent);

        View.OnClickListener listener;
        if (isAd) {
            listener = new ReadMoreFallbackListener(this);

        } else if (c.a.a.a.g.c(bodyContent) || "slideshow".equals(
                contentType) || "cavideo".equals(contentType)) {
            listener = new ReadMoreClickListener(this);

        } else {
            listener = new ReadMoreFallbackListener(this);
        }

        contentView.setOnReadMoreClickListener(listener);

        if (!c.a.a.a.g.c(bodyContent) && !"slideshow".equals(
                contentType) && !"cavideo".equals(contentType)) {
            listener = new OpenArticleListener(this);

        } else {
            listener = new ArticleFallbackListener(this);
        }

        contentView.setOnArticleClickListener(listener);

        // Binding a body counts as displayed, so later resumes do not reload it.
        contentDisplayed = true;
    }

    public void playCinemagraph() {

        // Playback waits until a body or reload view has been bound.
        if (contentDisplayed && contentView != null) {
            contentView.playCinemagraph();
        }
    }

    private void registerReceivers() {

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                getActivity());

        IntentFilter filter = new IntentFilter(
                "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CONTENT_DETAIL_SUCCESS");
        localBroadcastManager.registerReceiver(detailSuccessReceiver, filter);

        filter = new IntentFilter(
                "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CONTENT_DETAIL_FAILURE");
        localBroadcastManager.registerReceiver(detailFailureReceiver, filter);
    }

    private void unregisterReceivers() {

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                getActivity());

        // Matches registerReceivers so every registration made in onResume is removed in onPause.
        localBroadcastManager.unregisterReceiver(detailSuccessReceiver);
        localBroadcastManager.unregisterReceiver(detailFailureReceiver);
    }

    /**
     * Chooses among ads, items with a uuid and items without one; the first branch that applies
     * wins.
     */
    private void loadContent() {

        if (isAd) {
            // Events listeners must be bound after reloadContent, because reloadContent installs
            // the default listeners. This branch never sets contentDisplayed, so each resume
            // repeats it.
            reloadContent();

            bindEventsListeners();
        } else if (contentUuid != null) { // fetch the detail unless the body is cached
            // A network fetch is requested only when no cached body could be bound; the result
            // arrives through the registered receivers.
            if (!bindCachedContent(contentId, contentType)) {
                contentRepository.fetchContentDetail(contentId, contentUuid, contentType);
            }
        } else {
            showContent();
        }
    }

    /**
     * Returns true if the content body is already cached.
     */
    private boolean bindCachedContent(final String contentId,
                                      final String contentType) {

        String contentBody = null;
        boolean bodyCached = false;

        Content content = null;
        if (!isEvents) {
            content = contentProvider.getContent(contentId);
            contentBody = content.getContentBody();
        } else {
            contentBody = eventsContent;
        }

        // body
        if (c.a.a.a.g.c(contentBody)) {
            if (content != null && ("slideshow".equals(contentType) || "cavideo".equals(contentType))) {
                contentBody = content.getMediaBody();
            }

            bindBody(contentBody);
            bodyCached = true;
        }

        if (c.a.a.a.g.b(contentBody)
                && (isEvents || content.isDetailFetched() || !content.hasEntities())) {
            reloadContent();
        }

        return bodyCached;
    }

    private void bindEventsListeners() {

        // One listener instance serves both read-more and article taps.
        final EventsClickListener listener = new EventsClickListener(this);
        contentView.setOnReadMoreClickListener(listener);
        contentView.setOnArticleClickListener(listener);
    }

    private void bindDefaultListeners() {

        // One listener instance serves both read-more and article taps, replacing whatever
        // listeners were bound before.
        final DefaultClickListener listener = new DefaultClickListener(this);
        contentView.setOnReadMoreClickListener(listener);
        contentView.setOnArticleClickListener(listener);
    }
}
