/*
 * Turns a link and the user's commentary into a post and sends it through the post service.
 * onCreateView builds the api, asks for the URL's smart link and keeps the first entity in the
 * link field, then wires the post button to post(). post() reads that field and the arguments
 * again to choose the post's content, so which post is built depends on whether the smart link
 * answer arrived before the tap. Both requests go through subscribe(), and onDestroyView drops
 * them.
 */
package com.yahoo.doubleplay.creation.presentation.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.creation.data.model.smartlink.SmartLinkEntity;
import com.yahoo.doubleplay.creation.data.service.PostCreationApi;
import com.yahoo.doubleplay.creation.domain.model.PhotoSetLinkUserPostContent;
import com.yahoo.doubleplay.creation.domain.model.StoryLinkUserPostContent;
import com.yahoo.doubleplay.creation.domain.model.TextUserPostContent;
import com.yahoo.doubleplay.creation.domain.model.UserPost;
import com.yahoo.doubleplay.creation.domain.model.UserPostContent;
import com.yahoo.doubleplay.creation.domain.model.UserPostImage;
import com.yahoo.doubleplay.creation.domain.model.VideoLinkUserPostContent;
import com.yahoo.doubleplay.creation.presentation.view.LinkPreview;
import com.yahoo.doubleplay.inject.DependencyInjector;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The post editor; its arguments are the extras of the screen's intent: the link to post
 * ({@link #ARG_URL}) and the vibe to post in ({@link #ARG_VIBE}), each left out when absent. A
 * link shows the preview that the post service's smart link gives; the post is the commentary
 * with that link (a story link of the bare URL when it has no smart link), or a text post of the
 * commentary alone, and once posted the screen closes with RESULT_OK.
 */
public class PostCreationFragment extends Fragment {

    public static final String ARG_URL = "PostCreationFragment.ARG_URL";
    public static final String ARG_VIBE = "PostCreationFragment.ARG_VIBE";

    /**
     * Holds each request made through subscribe() so that onDestroyView can unsubscribe them all
     * at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private PostCreationApi api;
    private SmartLinkEntity link;

    /**
     * The extras are copied into a new Bundle, so the arguments are a separate Bundle object from
     * the intent's. With no extras the arguments are an empty Bundle, so requireArguments() does
     * not throw and both keys read as null.
     */
    public static PostCreationFragment newInstance(Intent intent) {
        PostCreationFragment fragment = new PostCreationFragment();
        Bundle extras = intent.getExtras();
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The api is created only here, so post() depends on onCreateView having run first; the
        // button that calls post() exists only after this inflation.
        api = DependencyInjector.getInstance().getRetrofit().create(PostCreationApi.class);
        View view = inflater.inflate(R.layout.fragment_post_creation, container, false);
        final LinkPreview preview = view.findViewById(R.id.post_creation_link_preview);
        final EditText commentary = view.findViewById(R.id.post_creation_commentary);
        String url = requireArguments().getString(ARG_URL);
        if (url != null) {
            // The smart link service is asked by the link's "url", a key that no file names.
            subscribe(api.getSmartLink(Collections.singletonMap("url", url)), answer -> {
                // A missing item, a missing list or an empty list each leave link null and the
                // preview untouched. For example, an answer whose smartLinkItem is null gives
                // links null and skips the block.
                List<SmartLinkEntity> links = answer.smartLinkItem == null ? null : answer.smartLinkItem.smartLinkEntities;
                if (links != null && !links.isEmpty()) {
                    link = links.get(0);
                    preview.bind(link.image == null ? null : link.image.url, link.title, link.description,
                            link.attribution == null ? null : link.attribution.name);
                    preview.setVisibility(View.VISIBLE);
                }
            });
        }
        view.findViewById(R.id.post_creation_post).setOnClickListener(v -> post(commentary.getText().toString()));
        return view;
    }

    private void post(String commentary) {
        Vibe vibe = requireArguments().getParcelable(ARG_VIBE);
        List<UserPost.UserPostVibe> vibes = vibe == null ? Collections.emptyList()
                : Collections.singletonList(new UserPost.UserPostVibe(vibe.vibeId.id));
        String url = requireArguments().getString(ARG_URL);
        // Content is chosen in this order. A smart link gives its typed content plus the
        // commentary. Otherwise a URL gives a story link of the bare URL with no title,
        // description or images. Otherwise the post is text content holding the commentary, with a
        // null commentary field. For example, a URL whose answer had no entities takes the second
        // branch.
        UserPost post = link != null ? new UserPost(vibes, commentary, linkContent(link))
                : url != null ? new UserPost(vibes, commentary, new StoryLinkUserPostContent(url, null, null, Collections.emptyList(), null))
                : new UserPost(vibes, null, new TextUserPostContent(commentary));
        // On success the activity gets RESULT_OK and finishes. On error only the toast in
        // subscribe() runs, so the screen stays open.
        subscribe(api.createPost(post), created -> {
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        });
    }

    /** The link's content, of the post type of its smart link's type. */
    private static UserPostContent linkContent(SmartLinkEntity link) {
        List<UserPostImage> images = new ArrayList<>();
        if (link.image != null) {
            images.add(new UserPostImage(link.image.url, link.image.height, link.image.width));
        }
        // An image smart link becomes photo set content and a video smart link becomes video
        // content. Any other type, null included, falls through to story link content.
        if (link.type == SmartLinkEntity.SmartLinkType.IMAGE_SMART_LINK) {
            return new PhotoSetLinkUserPostContent(link.url, link.title, link.description, images, null);
        } else if (link.type == SmartLinkEntity.SmartLinkType.VIDEO_SMART_LINK) {
            return new VideoLinkUserPostContent(link.url, link.title, link.description, images, null, null);
        }
        return new StoryLinkUserPostContent(link.url, link.title, link.description, images, null);
    }

    private <T> void subscribe(rx.Observable<T> call, rx.functions.Action1<T> onAnswer) {
        // The request runs on the io scheduler and delivers its answer or error on the main
        // thread, so onAnswer may touch views; errors reach only the toast, never onAnswer.
        Subscription subscription = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, error -> Toast.makeText(getContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show());
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes and drops each held subscription but leaves the
        // CompositeSubscription usable, so a view created again for this fragment can add new
        // ones.
        subscriptions.clear();
    }
}
