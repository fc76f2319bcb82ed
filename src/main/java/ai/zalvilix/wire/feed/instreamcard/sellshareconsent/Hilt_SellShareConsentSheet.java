package ai.zalvilix.wire.feed.instreamcard.sellshareconsent;

import consent.PrivacyClient;

import tracking.ReportContext;
import tracking.SellShareConsentLogger;

import dagger.hilt.internal.Preconditions;

import ai.zalvilix.wire.common.navigation.NewsBottomSheetDialogFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.internal.HiltViewModelFactory;

import api.ApiClient;

import di.ComponentImpl;
import di.InstanceHolder;

import managers.FragmentComponentManager;
import managers.FragmentContextWrapper;

import contexts.ContextUtils;

import components.Breadcrumbs;

import navigation.Navigator;

/**
 * Base for SellShareConsentSheet that fills its navigator, logger and report context from the
 * fragment component the first time it is attached.
 */
public abstract class Hilt_SellShareConsentSheet extends NewsBottomSheetDialogFragment implements Breadcrumbs {
   public FragmentContextWrapper contextWrapper;
   // When set, getContext() keeps returning the wrapper after the fragment is detached.
   public boolean getContextFixDisabled;
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   /**
    * Runs at most once per instance; the flag is set before the providers are read, so a throw
    * part way leaves later fields unset and is not retried.
    */
   public final void inject() {
      if (!this.injected) {
         this.injected = true;
         PrivacyClient entryPoint = (PrivacyClient)this.generatedComponent();
         SellShareConsentSheet sheet = (SellShareConsentSheet)this;
         InstanceHolder instanceHolder = ((ComponentImpl)entryPoint).instanceHolder;
         sheet.navigator = (Navigator)instanceHolder.navigatorProvider.get();
         sheet.logger = new SellShareConsentLogger((ApiClient)instanceHolder.apiClientProvider.get());
         sheet.reportContext = (ReportContext)instanceHolder.reportContextProvider.get();
      }

   }

   /**
    * Builds the wrapper only once, from the context present at that moment, so later attaches keep
    * the first wrapper.
    */
   public final void initComponentManager() {
      if (this.contextWrapper == null) {
         this.contextWrapper = new FragmentContextWrapper(super.getContext(), this);
         this.getContextFixDisabled = ContextUtils.wrapContext(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      // Double-checked creation: the volatile field lets callers skip the lock once the manager
      // exists.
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
      // After detach the base context is null; without the flag this returns null rather than a
      // stale wrapper.
      if (super.getContext() == null && !this.getContextFixDisabled) {
         return null;
      }
      this.initComponentManager();
      return this.contextWrapper;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return HiltViewModelFactory.getFragmentGetContextFix(this, super.getDefaultViewModelProviderFactory());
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
      // Inflated views get a context that still leads back to this fragment.
      return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // A second attach to a different activity fails the check instead of reusing a wrapper bound
      // to the old one.
      if (wrapper != null && FragmentComponentManager.unwrap(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkArgument(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponentManager();
      this.inject();
   }
}
