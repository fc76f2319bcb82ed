/*
 * Gives ArticleContextSheetWithReaction its reaction repository, remote logging, article
 * repository and navigator from a Hilt fragment component on first attach, and swaps in a
 * component-backed context and layout inflater. The component manager is created lazily and shared
 * by inject and generatedComponent. Because of the injected flag, only the first of the two
 * onAttach overloads to run does the work.
 */
package ai.zalvilix.wire.feed.sheet;

import reaction.ReactionRepository;

import repository.ArticleRepository;

import dagger.hilt.internal.Preconditions;

import ai.zalvilix.wire.application.ApplicationComponentImpl;
import ai.zalvilix.wire.common.api.ApiClient;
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
 * Base for ArticleContextSheetWithReaction that fills its reaction repository, remote logging,
 * article repository and navigator from the fragment component.
 */
public abstract class Hilt_ArticleContextSheetWithReaction extends NewsBottomSheetDialogFragment implements GeneratedComponentManager<Object> {
   public FragmentContextWrapper contextWrapper;
   // When set, getContext() keeps returning the wrapper after the fragment is detached.
   public boolean getContextFixDisabled;
   /**
    * Volatile so a thread that skips the lock in generatedComponent still sees a fully built
    * manager.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   public final void inject() {
      if (!this.injected) {
         this.injected = true;
         Object entryPoint = this.generatedComponent();
         ArticleContextSheetWithReaction sheet = (ArticleContextSheetWithReaction)this;
         ApplicationComponentImpl component = (ApplicationComponentImpl)entryPoint;
         // Built directly on the shared ApiClient.INSTANCE rather than taken from the component,
         // so each injection makes its own repository.
         sheet.reactionRepository = new ReactionRepository(ApiClient.INSTANCE);
         sheet.remoteLogging = component.activityComponent.remoteLogging();
         // The session is read once, at attach time, and that session object is what the
         // repository is given, not the session manager.
         sheet.articleRepository = new ArticleRepository(component.appComponent.userSessionManager().getSession());
         sheet.navigator = component.activityComponent.navigator();
      }

   }

   public final void initComponentManager() {
      if (this.contextWrapper == null) {
         this.contextWrapper = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // Read once together with the wrapper; a later detach does not recompute it.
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
      // Checks only the host context for null; once attached it returns the same wrapper for the
      // fragment's lifetime, never the raw host context.
      if (super.getContext() == null && !this.getContextFixDisabled) {
         return null;
      }
      this.initComponentManager();
      return this.contextWrapper;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hands the platform default factory to Hilt, which uses it for ViewModels Hilt does not
      // itself provide.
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
      // Cloning leaves the parent inflater untouched while views inflated for this fragment get a
      // context tied to its component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      // Throws when a fragment kept across an activity change reattaches, because the wrapper
      // still points at the old activity.
      Preconditions.checkArgument(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponentManager();
      this.inject();
   }
}
