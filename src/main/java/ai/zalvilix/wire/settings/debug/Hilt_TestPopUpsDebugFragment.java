/*
 * Gives TestPopUpsDebugFragment a Hilt fragment component and routes its context, layout inflater
 * and ViewModel factory through it; no fields are set on the fragment. Both onAttach overloads
 * build the context wrapper. Then, once per instance under the injected flag, they resolve the
 * entry point, which also forces the component to exist. onAttach(Activity) first rejects a
 * reattach to a different activity.
 */
package ai.zalvilix.wire.settings.debug;

import dagger.hilt.internal.Preconditions;

import ai.zalvilix.wire.common.fragment.WireComposeFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import popups.TestPopUpsDebugFragmentEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_TestPopUpsDebugFragment extends WireComposeFragment implements GeneratedComponentManager<Object> {
   public FragmentContextWrapper contextWrapper;
   // When set, getContext() keeps returning the wrapper after the fragment is detached.
   public boolean getContextFixDisabled;
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Shared by both onAttach overloads so that the entry-point lookup runs once per instance.
    */
   public boolean injected = false;

   public final void initComponentManager() {
      if (this.contextWrapper == null) {
         this.contextWrapper = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         Object lock = this.componentManagerLock;
         synchronized(lock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }

      // Every caller, including both onAttach paths, gets the component from this single manager.
      return this.componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      // After a detach the host context is null, and the result then depends on the flag captured
      // when the wrapper was first built.
      if (super.getContext() == null && !this.getContextFixDisabled) {
         return null;
      }
      this.initComponentManager();
      return this.contextWrapper;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt-aware factory that falls back to the fragment's default for ViewModels Hilt does not
      // provide.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // Builds the wrapper before the component is fetched, keeping the same order as
      // onAttach(Activity).
      this.initComponentManager();
      if (!this.injected) {
         this.injected = true;
         // The fragment has no members to inject; only the entry point is resolved.
         TestPopUpsDebugFragmentEntryPoint entryPoint = (TestPopUpsDebugFragmentEntryPoint)this.generatedComponent();
      }

   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // A fresh wrapper is made per call, around the inflater, so inflated views resolve to this
      // fragment's component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // A retained fragment moved to a new activity still holds its old wrapper, so this
      // comparison fails for it.
      if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      // Fails before initComponentManager or injection runs, so a mismatched reattach changes none
      // of this class's fields.
      Preconditions.checkArgument(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponentManager();
      if (!this.injected) {
         this.injected = true;
         // The fragment has no members to inject; only the entry point is resolved.
         TestPopUpsDebugFragmentEntryPoint entryPoint = (TestPopUpsDebugFragmentEntryPoint)this.generatedComponent();
      }

   }
}
