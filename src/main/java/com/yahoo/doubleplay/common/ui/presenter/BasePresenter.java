/*
 * Turns presenter lifecycle callbacks into a stream: each of the six on* methods pushes its
 * matching State into the one shared stateSubject, and b() hands that subject out to observers.
 * onStart and onStop are final, while the other four may be overridden but carry @CallSuper, so an
 * override that skips super never emits its state.
 */
package com.yahoo.doubleplay.common.ui.presenter;

import androidx.annotation.CallSuper;
import androidx.compose.material.a;

import autodispose2.lifecycle.b;

import com.yahoo.doubleplay.common.ui.PresenterLifecycle;

import io.reactivex.rxjava3.core.o;

public abstract class BasePresenter implements PresenterLifecycle, b {

    /**
     * Constants are listed in the order a full lifecycle emits them, though nothing here enforces
     * that order.
     */
    public enum State {
        CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    // Holds the latest lifecycle state and replays it to new subscribers.
    public final io.reactivex.rxjava3.subjects.a<State> stateSubject = io.reactivex.rxjava3.subjects.a.b();

    @Override
    public final o<State> b() {
        return stateSubject;
    }

    @Override
    @CallSuper
    public void onResume() {
        stateSubject.onNext(State.RESUMED);
    }

    @Override
    @CallSuper
    public final void onStart() {
        stateSubject.onNext(State.STARTED);
    }

    @Override
    @CallSuper
    public void onPause() {
        stateSubject.onNext(State.PAUSED);
    }

    @Override
    @CallSuper
    public final void onStop() {
        stateSubject.onNext(State.STOPPED);
    }

    @Override
    public final Object g() {
        return stateSubject.g();
    }

    @Override
    @CallSuper
    public void onCreate() {
        stateSubject.onNext(State.CREATED);
    }

    @Override
    public final autodispose2.lifecycle.a<State> i() {
        return scopeProvider;
    }

    @Override
    @CallSuper
    public void onDestroy() {
        stateSubject.onNext(State.DESTROYED);
    }

    /**
     * A single static instance shared by every presenter, returned from i().
     */
    public static final a scopeProvider = new a();
}
