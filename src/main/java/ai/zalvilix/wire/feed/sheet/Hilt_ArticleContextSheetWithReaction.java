package ai.zalvilix.wire.feed.sheet;

import sheets.ArticleContextSheetWithReactionEntryPoint;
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

/**
 * Base for ArticleContextSheetWithReaction that fills its reaction repository, report context,
 * article actions and navigator from the fragment component.
 */
public abstract class Hilt_ArticleContextSheetWithReaction extends NewsBottomSheetDialogFragment implements Breadcrumbs {
   public FragmentContextWrapper contextWrapper;
   // When set, getContext() keeps returning the wrapper after the fragment is detached.
   public boolean getContextFixDisabled;
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   /**
    * Runs at most once per instance; the flag is set first, so a provider that throws leaves the
    * later fields unset and is not retried.
    */
   public final void inject() {
      if (!this.injected) {
         this.injected = true;
         ArticleContextSheetWithReactionEntryPoint entryPoint = (ArticleContextSheetWithReactionEntryPoint)this.generatedComponent();
         ArticleContextSheetWithReaction sheet = (ArticleContextSheetWithReaction)this;
         InstanceHolder instanceHolder = ((ComponentImpl)entryPoint).instanceHolder;
         // A fresh repository is made on each injection around the shared api client, not taken
         // from a provider.
         sheet.reactionRepository = new ReactionRepository((ApiClient)instanceHolder.apiClientProvider.get());
         sheet.reportContext = (ReportContext)instanceHolder.reportContextProvider.get();
         sheet.articleActions = InstanceHolder.createArticleActions(instanceHolder);
         sheet.navigator = (Navigator)instanceHolder.navigatorProvider.get();
      }

   }

   /**
    * The wrapper is made only once, from the context present then; later attaches keep using it.
    */
   public final void initComponentManager() {
      if (this.contextWrapper == null) {
         this.contextWrapper = new FragmentContextWrapper(super.getContext(), this);
         this.getContextFixDisabled = ContextUtils.wrapContext(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      // Double-checked creation under the lock; the volatile read keeps the fast path free of
      // locking.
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
      // With the fix on, a detached fragment reports no context instead of the old wrapper.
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
      return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // A second attach with a different activity fails here rather than keeping a wrapper bound
      // to the first one.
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
