/*
 * Fronts the remote and local profile sources. Subscribing goes to the server when the device is
 * online and to the local source otherwise, and activity streams always come from the server. The
 * constructor subscribes to connection-state changes and tells the local source when the
 * connection is lost.
 */
package com.yahoo.doubleplay.userprofile.data.service;

import com.yahoo.doubleplay.injection.AppComponent;
import com.yahoo.doubleplay.network.NetworkStatus;
import com.yahoo.doubleplay.stream.data.entity.UserActivityStreamEntity;
import com.yahoo.doubleplay.vibe.data.service.VibeSubscriptionBody;
import com.yahoo.doubleplay.vibe.data.service.VibeSubscriptionRequestBody;

import h.f_2;
import h.g.a_2;

import java.util.List;
import java.util.Map;

import retrofit2.http.QueryMap;

public class UserProfileApi {
    private static final String TAG = UserProfileApi.class.getSimpleName();

    public final UserProfileLocalApi localApi;
    public final RemoteUserProfileApi remoteApi;
    public final NetworkStatus networkStatus;

    public static int defaultPageSize = 25;
    public static int defaultPageCount = 10;

    public UserProfileApi(UserProfileLocalApi userProfileLocalApi, RemoteUserProfileApi userProfileRemoteApi,
                          NetworkStatus networkStatus) {

        this.localApi = userProfileLocalApi;
        this.remoteApi = userProfileRemoteApi;
        this.networkStatus = networkStatus;

        // Runs dependency injection on this instance after the three fields are set.
        AppComponent.getInstance().inject(this);

        this.networkStatus.connectionState.b(a_2.d()).a(integer -> onConnectionChanged(integer),
                e -> onError(e));
    }

    private static void onError(Throwable e) {
        // connection change errors are ignored
    }

    private void onConnectionChanged(Integer integer) {
        // Only a state that is both not connected and disconnected counts as a lost connection;
        // other states are ignored.
        if (!NetworkStatus.isConnected(integer.intValue()) && NetworkStatus.isDisconnected(integer.intValue())) {
            localApi.handleConnectionLost();
        }
    }

    public final f_2<Void> subscribe(VibeSubscriptionRequestBody subscriptionRequestBody) {
        if (networkStatus.isOnline()) {
            // update on the server
            List<String> topicIds = ((VibeSubscriptionBody) subscriptionRequestBody)
                    .getTopicIds();
            // Only the topic ids are copied, so the body sent to the server is a plain
            // VibeSubscriptionRequestBody holding just those ids.
            final VibeSubscriptionRequestBody finalSubscriptionRequestBody = new VibeSubscriptionRequestBody(topicIds);

            // join on the server
            return remoteApi.join(finalSubscriptionRequestBody);
        }
        return localApi.subscribe(subscriptionRequestBody);

    }

    public f_2<UserActivityStreamEntity> getCombinedUserActivity(String userId, @QueryMap Map<String,
            Object> queryParams) {
        return remoteApi.getCombinedUserActivity(userId, queryParams);
    }
}
