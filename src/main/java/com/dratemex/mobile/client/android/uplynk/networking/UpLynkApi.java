package com.dratemex.mobile.client.android.uplynk.networking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * This class represents the Api for making Uplynk requests
 */
public class UpLynkApi {

    private static final String TAG = "UpLynkApi";
    private UpLynkEndpoints mEndpoints;
    /**
     * Starts at -1 and is not read or updated in this class.
     */
    private long lastRequestTime = -1;

    public UpLynkApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A default Gson is used, so response bodies are parsed into generic maps and lists typed
        // as Object.
        Gson gson = new GsonBuilder().create();
        OkHttpClient client = builder.build();
        // The base URL is required by the Retrofit builder even though every endpoint here passes
        // a full URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.uplynk.com")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        // Endpoints given a full @Url or an absolute path ignore the base URL, so it only serves
        // relative paths.
        mEndpoints = retrofit.create(UpLynkEndpoints.class);
    }

    /**
     * This interface contains every endpoint this api can hit.
     */
    public interface UpLynkEndpoints {

        /**
         * Endpoint to hit sapi asynchronously.
         *
         * @param url the url that contains all the query parameters to hit sapi with
         * @return the json object returned from sapi
         */
        @GET
        Call<Object> getAdPing(@Url String url);

        /**
         * Endpoint to the UpLynk Api
         *
         * @param url the url to uplynk
         * @return the call without a response body
         */
        @POST
        Call<Void> sendAdHit(@Url String url);

        /**
         * This method gets the video frame from the player asset info.
         *
         * @param assetId the asset id
         * @param pbs     the pbs provider
         * @return the thumbnail for the asset
         */
        @GET("http://content.uplynk.com/player/assetinfo/{assetId}.json")
        Call<Object> getVideoFrame(@Path("assetId") String assetId, @Query("pbs") String pbs);

        /**
         * This method gets the play data from uplynk, bypassing caches.
         *
         * @param url the url for the playdata
         * @return the play data for the url
         */
        @GET
        @Headers({"Cache-control: public, max-age=0, no-cache, no-store, must-revalidate",
                "Pragma: no-cache"})
        Call<Object> getPlayData(@Url final String url);
    }
}
