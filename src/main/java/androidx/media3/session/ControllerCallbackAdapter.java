/*
 * Packs a target object, a boolean flag and an action type into one object that serves four
 * unrelated callback interfaces. Each entry point casts target to the type it needs. accept
 * applies an attributes object to a player, buildResult sets a session's media items, h forwards a
 * response byte array, and onSuccess saves the flag to shared preferences. Only buildResult reads
 * actionType, so the caller must choose a target type that matches the method that will run, or a
 * ClassCastException follows.
 */
package androidx.media3.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

public final class ControllerCallbackAdapter implements SessionResultFactory, androidx.media3.common.util.j, com.google.android.gms.tasks.f, com.android.volley.k {
    public final int actionType;
    public final Object target;
    public final boolean flag;

    public ControllerCallbackAdapter(Object target, boolean flag, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.flag = flag;
    }

    /**
     * After G3, a set x2 makes this a no-op. Otherwise a changed value is stored, passed to w3(1,
     * 3, ...) and queued as listener event 20. Message 31 then goes to the handler, and
     * listeners.b sends the queued events.
     */
    @Override // androidx.media3.common.util.j
    public void accept(Object value) {
        androidx.media3.common.g attributes = (androidx.media3.common.g) this.target;
        androidx.media3.exoplayer.h0 player = ((t1) value).a;
        androidx.media3.common.util.q listeners = player.n_2;
        player.G3();
        if (player.x2) {
            return;
        }
        // Objects.equals counts two nulls as equal, so applying the same value again skips the
        // store and event 20 but still sends message 31.
        if (!Objects.equals(player.k1, attributes)) {
            player.k1 = attributes;
            player.w3(1, 3, attributes);
            listeners.c(20, new androidx.activity.compose.b(attributes, 4));
        }
        androidx.media3.exoplayer.o0 messageSender = player.m;
        androidx.media3.common.g k1 = player.k1;
        androidx.media3.common.util.f0 messageHandler = messageSender.h_2;
        messageHandler.getClass();
        androidx.media3.common.util.e0 message = androidx.media3.common.util.f0.b();
        // arg1 carries the flag (true gives 1, false gives 0), and obj is k1 as it now stands,
        // whether or not it just changed.
        message.a = messageHandler.a.obtainMessage(31, this.flag ? 1 : 0, 0, k1);
        message.b();
        listeners.b();
    }

    /**
     * With flag true the call passes index -1 and position -9223372036854775807 (Long.MIN_VALUE +
     * 1); with flag false it keeps the player's P() index and current position. Type 0 wraps one
     * n0 target in a one-element list; any other type uses target as the list itself.
     */
    @Override // androidx.media3.session.SessionResultFactory
    public Object buildResult(e0 account, v retryListener, int index) {
        switch (this.actionType) {
            case 0: {
                ImmutableList items = ImmutableList.of((androidx.media3.common.n0) this.target);
                boolean resetPosition = this.flag;
                return account.q(retryListener, items, resetPosition ? -1 : account.t_2.P(), resetPosition ? -9223372036854775807L : account.t_2.getCurrentPosition());
            }
            default: {
                List items = (List) this.target;
                boolean resetPosition = this.flag;
                return account.q(retryListener, items, resetPosition ? -1 : account.t_2.P(), resetPosition ? -9223372036854775807L : account.t_2.getCurrentPosition());
            }
        }
    }

    /**
     * Passes the target, the flag and the response bytes to the static b0.a helper.
     */
    @Override // com.android.volley.k
    public void h(Object arg) {
        com.evnotro.b0.a((com.evnotro.b0) this.target, this.flag, (byte[]) arg);
    }

    /**
     * Ignores the Void result and stores the flag under proxy_retention; apply commits to memory
     * at once and writes to disk in the background.
     */
    @Override // com.google.android.gms.tasks.f
    public void onSuccess(Object arg) {
        Context context = (Context) this.target;
        Void result = (Void) arg;
        SharedPreferences.Editor editorEdit = expo.modules.updates.t.N(context).edit();
        editorEdit.putBoolean("proxy_retention", this.flag);
        editorEdit.apply();
    }
}
