package com.dratemex.mobile.client.android.player.ui.behaviors;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlayerView;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Callers pass the fragment in as a WeakReference, so the behavior does not keep the fragment
 * alive.
 */
public interface PlayerViewRule {

    void bind(VDMSPlayer vdmsPlayer);

    void onViewAttachedToWindow(PlayerView pv);

    void onViewDetachedFromWindow(PlayerView pv);

    boolean videoCanPlay();

    void setFragmentRef(WeakReference<Fragment> fragmentRef);

    void fragmentResumed();

    void fragmentPaused();
}
