/*
 * Supplies EmailConfirmFragment's login handler from the activity component and routes its
 * context, layout inflater and ViewModel factory through a Hilt fragment component. Injection is
 * written out in both onAttach overloads, each guarded by the same injected flag, so whichever
 * runs first sets the handler and the other skips it. The context wrapper is created on first
 * attach and never replaced, and onAttach(Activity) checks it against a new host.
 */
package ai.zalvilix.wire.login;

import dagger.hilt.internal.Preconditions;

import confirm.EmailConfirmFragmentEntryPoint;

import ai.zalvilix.wire.application.ApplicationComponentImpl;
import ai.zalvilix.wire.common.fragment.WireFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_EmailConfirmFragment extends WireFragment implements GeneratedComponentManager<Object> {
   public FragmentContextWrapper contextWrapper;
   // When set, getContext() keeps returning the wrapper after the fragment is detached.
   public boolean getContextFixDisabled;
   /**
    * Created at most once, lazily, by generatedComponent; volatile for its unlocked null check.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   public final void initComponentManager() {
      if (this.contextWrapper == null) {
         this.contextWrapper = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // Reads the flag from the raw host context at the same single moment the wrapper is
         // built.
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

      return this.componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      // Returns null before the first attach, when both the host context and the flag are still
      // unset.
      if (super.getContext() == null && !this.getContextFixDisabled) {
         return null;
      }
      this.initComponentManager();
      return this.contextWrapper;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.initComponentManager();
      if (!this.injected) {
         // Marked before the lookup, so an exception from it is not retried on a later attach.
         this.injected = true;
         // The entry point must be an ApplicationComponentImpl for the next line's cast; the
         // handler comes from its activity component.
         EmailConfirmFragmentEntryPoint entryPoint = (EmailConfirmFragmentEntryPoint)this.generatedComponent();
         ((EmailConfirmFragment)this).loginHandler = ((ApplicationComponentImpl)entryPoint).activityComponent.loginResultHandler();
      }

   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Views inflated through the clone see a context wrapper linked to this fragment, not just
      // the activity.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // Only a second attach has a wrapper to compare; it fails when the wrapper's activity is a
      // different instance from the one passed in.
      if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkArgument(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponentManager();
      // Same guarded injection as onAttach(Context), so attaching through either overload, or
      // both, sets loginHandler exactly once.
      if (!this.injected) {
         this.injected = true;
         EmailConfirmFragmentEntryPoint entryPoint = (EmailConfirmFragmentEntryPoint)this.generatedComponent();
         ((EmailConfirmFragment)this).loginHandler = ((ApplicationComponentImpl)entryPoint).activityComponent.loginResultHandler();
      }

   }
}
