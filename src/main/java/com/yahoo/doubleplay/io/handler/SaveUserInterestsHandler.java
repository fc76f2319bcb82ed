/*
 * Reads the parcelled interests into a liked set and a disliked set, then sends each non-empty set
 * to the topic service. Each call blocks this worker thread until it answers. Liked ids go through
 * TopicPreferencesDataRepository's batch subscribe with an empty unsubscribe set. Disliked ids go
 * straight to the unfollow API, and the stored followed ids change only after that call returns a
 * result. The context passed to handle is not read; the constructor's context feeds the injector.
 */
package com.yahoo.doubleplay.io.handler;

import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.feedmanagement.data.entity.FollowResponse;
import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange;
import com.yahoo.doubleplay.feedmanagement.repository.TopicPreferencesDataRepository;
import com.yahoo.doubleplay.feedmanagement.repository.service.RemoteUserTopicPreferencesApi;
import com.yahoo.doubleplay.feedmanagement.repository.service.TopicFollowedRequestBody;
import com.yahoo.doubleplay.feedmanagement.repository.service.TopicsApi;
import com.yahoo.doubleplay.inject.DependencyInjector;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.doubleplay.store.SharedStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Saves the user's votes on the topics of the intent's user_interests: the liked ones are
 * followed and the disliked ones unfollowed on the service, and the followed ids kept on the
 * device change with them. A vote that the service refuses changes nothing.
 */
public class SaveUserInterestsHandler implements ActionHandler {
    /**
     * The context that DependencyInjector is initialized with on each handle call.
     */
    private final Context context;

    public SaveUserInterestsHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(Context context, Intent intent) {
        // A missing extra ends the call with nothing sent; an empty list sends nothing either,
        // because both sets stay empty.
        List<UserInterest> interests = intent.getParcelableArrayListExtra("user_interests");
        if (interests == null) {
            return;
        }
        // The sets drop repeated ids, and an interest that is neither liked nor disliked is
        // skipped. isLiked is checked first, so an interest marked both ways counts only as liked.
        Set<String> liked = new HashSet<String>();
        Set<String> disliked = new HashSet<String>();
        for (UserInterest interest : interests) {
            if (interest.isLiked()) {
                liked.add(interest.getId());
            } else if (interest.isDisliked()) {
                disliked.add(interest.getId());
            }
        }
        // The injector is initialized with this handler's context before its Retrofit and store
        // are read.
        DependencyInjector.init(this.context);
        DependencyInjector injector = DependencyInjector.getInstance();
        // This one API instance serves both the repository's subscribe and the direct unfollow
        // call below.
        RemoteUserTopicPreferencesApi api = injector.getRetrofit().create(RemoteUserTopicPreferencesApi.class);
        SharedStore store = injector.getSharedStore();
        try {
            if (!liked.isEmpty()) {
                // blockingGet turns a failure into a runtime exception caught below, which also
                // skips the unfollow step: with liked {a} and disliked {b}, a failed subscribe of
                // a means b is never sent.
                new TopicPreferencesDataRepository(injector.getRetrofit().create(TopicsApi.class), api, store)
                        .batchSubscribe(liked, Collections.<String>emptySet(), FollowedTopicChange.Origin.ORIGIN_STREAM)
                        .blockingGet();
            }
            if (!disliked.isEmpty()) {
                // The request carries the disliked ids as its first list and an empty second list.
                FollowResponse response = api.unFollow(new TopicFollowedRequestBody(new ArrayList<String>(disliked),
                        Collections.<String>emptyList())).blockingGet();
                // A null result leaves the stored followed ids as they were.
                if (response.getResult() != null) {
                    // The whole set is read, changed and written back: stored {a, b, c} with
                    // disliked {b, x} is saved as {a, c}.
                    Set<String> followed = store.loadFollowedIds();
                    followed.removeAll(disliked);
                    store.saveFollowedIds(followed);
                }
            }
        } catch (RuntimeException e) {
            // the service refused or could not be reached: the votes stay unsaved
        }
    }
}
