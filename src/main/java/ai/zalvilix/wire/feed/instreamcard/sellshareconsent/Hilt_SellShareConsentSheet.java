/*
 * Fills SellShareConsentSheet's navigator, consent logger and remote logging from a Hilt fragment
 * component, and routes the fragment's context, layout inflater and ViewModel factory through that
 * component. Either onAttach overload first builds the context wrapper and then injects, and the
 * injected flag turns every later attach into a no-op. The wrapper is built once and never
 * cleared, which is what lets onAttach(Activity) detect a move to another activity.
 */
package ai.zalvilix.wire.feed.instreamcard.sellshareconsent;

import consent.PrivacyClient;

import logging.SellShareConsentLogger;

import dagger.hilt.internal.Preconditions;

import ai.zalvilix.wire.application.ApplicationComponentImpl;
import ai.zalvilix.wire.common.navigation.NewsBottomSheetDialogFragment;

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

/**
 * Base for SellShareConsentSheet that fills its navigator, logger and remote logging from the
 * fragment component the first time it is attached.
 */
public abstract class Hilt_SellShareConsentSheet extends NewsBottomSheetDialogFragment implements GeneratedComponentManager<Object> {
   public FragmentContextWrapper contextWrapper;
   // When set, getContext() keeps returning the wrapper after the fragment is detached.
   public boolean getContextFixDisabled;
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Set before the component is read, so if resolving it throws, injection stays marked done and
    * no later attach retries it.
    */
   public boolean injected = false;

   public final void inject() {
      if (!this.injected) {
         this.injected = true;
         // Both casts assume the concrete types, an ApplicationComponentImpl component and a
         // SellShareConsentSheet object; anything else throws ClassCastException.
         PrivacyClient entryPoint = (PrivacyClient)this.generatedComponent();
         SellShareConsentSheet sheet = (SellShareConsentSheet)this;
         ApplicationComponentImpl component = (ApplicationComponentImpl)entryPoint;
         sheet.navigator = component.activityComponent.navigator();
         // A fresh logger is built on each injection, wrapping whatever event logger the app
         // component supplies at that point.
         sheet.sellShareConsentLogger = new SellShareConsentLogger(component.appComponent.eventLogger.get());
         sheet.remoteLogging = component.activityComponent.remoteLogging();
      }

   }

   public final void initComponentManager() {
      if (this.contextWrapper == null) {
         // Reads super.getContext because this class's getContext calls back into this method and
         // would recurse.
         this.contextWrapper = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      // Double-checked locking on the volatile field: once a manager exists the lock is skipped,
      // and the inner test stops two racing threads from each creating one.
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
      // Before the first attach both the host context and the flag are unset, so callers get null
      // rather than a wrapper around nothing.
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
   public final void onAttach(Context activity) {
      super.onAttach(activity);
      this.initComponentManager();
      this.inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // On a first attach the wrapper is still null, so the check passes; a reattach passes only
      // when the wrapper resolves to this very activity.
      if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkArgument(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponentManager();
      this.inject();
   }
}
