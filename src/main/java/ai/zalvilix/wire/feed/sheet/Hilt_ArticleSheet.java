/*
 * Injects ArticleSheet's report context, reaction repository, article actions and navigator from
 * the component's instance holder on first attach, and wraps the fragment's context and inflater
 * in FragmentContextWrapper. The context wrapper and the component manager are each created once
 * and kept. The injected flag stops the second onAttach overload from injecting again.
 */
package ai.zalvilix.wire.feed.sheet;

import sheets.ArticleSheetEntryPoint;
import sheets.ReactionRepository;

import tracking.ReportContext;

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

public abstract class Hilt_ArticleSheet extends NewsBottomSheetDialogFragment implements Breadcrumbs {
   public FragmentContextWrapper contextWrapper;
   // When set, getContext() keeps returning the wrapper after the fragment is detached.
   public boolean getContextFixDisabled;
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   public final void inject() {
      if (!this.injected) {
         this.injected = true;
         ArticleSheetEntryPoint entryPoint = (ArticleSheetEntryPoint)this.generatedComponent();
         ArticleSheet sheet = (ArticleSheet)this;
         // Every dependency is read from the holder's providers except articleActions, which a
         // static factory builds from the same holder.
         InstanceHolder instanceHolder = ((ComponentImpl)entryPoint).instanceHolder;
         sheet.reportContext = (ReportContext)instanceHolder.reportContextProvider.get();
         // A new repository is created per injection, around the ApiClient that the provider
         // returns.
         sheet.reactionRepository = new ReactionRepository((ApiClient)instanceHolder.apiClientProvider.get());
         sheet.articleActions = InstanceHolder.createArticleActions(instanceHolder);
         sheet.navigator = (Navigator)instanceHolder.navigatorProvider.get();
      }

   }

   public final void initComponentManager() {
      if (this.contextWrapper == null) {
         this.contextWrapper = new FragmentContextWrapper(super.getContext(), this);
         // Computed alongside the wrapper and only once, so later getContext calls keep the value
         // seen at first attach.
         this.getContextFixDisabled = ContextUtils.wrapContext(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         Object lock = this.componentManagerLock;
         synchronized(lock) {
            // Rechecked under the lock so that two threads which both saw null build only one
            // manager.
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      // A null host context with the flag still false, as before the first attach, gives null
      // instead of an unusable wrapper.
      if (super.getContext() == null && !this.getContextFixDisabled) {
         return null;
      }
      this.initComponentManager();
      return this.contextWrapper;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Passes this fragment and the superclass's default factory to the helper, whose result
      // serves as this fragment's ViewModel factory.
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
      // A new wrapper is made per call, around the inflater, so each cloned inflater carries this
      // fragment.
      return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // Compares the activity unwrapped from the stored wrapper with the new one; a first attach
      // has no wrapper and always passes.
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
