package com.yahoo.doubleplay.widget.service;

import com.yahoo.doubleplay.stream.data.entity.StreamEntity;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * An api interface for the retrofit implementation to contact news backend.
 */
public interface BixbyCardWidgetApi {

    /**
     * The full URL is given per call, so no fixed path is bound here.
     */
    @GET
    Observable<StreamEntity> getNews(@Url String section);
}
