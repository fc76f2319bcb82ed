/*
 * Sets up an article-feedback bottom sheet for Hilt injection. The constructor hands the base
 * sheet the ArticleFeedbackRoute serializer and the binding's inflate method. On attach,
 * initializeComponentContext wraps the host context once, and then inject copies five dependencies
 * from the application component into the ArticleFeedbackSheet subclass. generatedComponent builds
 * the FragmentComponentManager lazily under a lock. getContext and onGetLayoutInflater both hand
 * out wrappers bound to this fragment, so later lookups go through the same component. Both
 * onAttach overloads wrap first and inject second, so the fields are set by the time attach
 * returns.
 */
package ai.zalvilix.wire.feed.sheet;

import ai.zalvilix.wire.application.ApplicationComponentImpl;
import ai.zalvilix.wire.application.AppComponent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import databinding.ArticleFeedbackBinding;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

public abstract class Hilt_ArticleFeedbackSheet extends PayloadBottomSheetFragment<ArticleFeedbackRoute, ArticleFeedbackBinding> implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public boolean disableGetContextFix;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_ArticleFeedbackSheet() {
        super(ArticleFeedbackRoute.Companion.serializer(), ArticleFeedbackBinding::inflate);
        disableGetContextFix = false;
        componentManagerLock = new Object();
        injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read skips the lock once a manager exists. The
        // second check inside the lock stops two threads that both saw null from each building a
        // manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
    
    public final void initializeComponentContext() {
        // Runs only once, so the wrapper and the fix flag both come from the context present at
        // the first attach.
        if (componentContext == null) {
            componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public final void inject() {
        if (injected) {
            return;
        }
        // The flag is set before any field is filled, so a second call from the other onAttach
        // overload returns early and keeps the first set of instances.
        injected = true;
        ArticleFeedbackSheet_GeneratedInjector articlefeedbacksheet_generatedinjector = (ArticleFeedbackSheet_GeneratedInjector) generatedComponent();
        ArticleFeedbackSheet feedbackSheet = (ArticleFeedbackSheet) this;
        // The component is cast to ApplicationComponentImpl, whose appComponent holds the sources.
        // eventLogger and feedNavigator are read from providers, while the repositories and
        // marketingLogger come from accessor methods.
        AppComponent applicationComponent = ((ApplicationComponentImpl) articlefeedbacksheet_generatedinjector).appComponent;
        feedbackSheet.remoteLogging = applicationComponent.eventLogger.get();
        feedbackSheet.articleRepository = applicationComponent.articleRepository();
        feedbackSheet.publisherRepository = applicationComponent.publisherRepository();
        feedbackSheet.navigator = applicationComponent.feedNavigator.get();
        feedbackSheet.marketingLogger = applicationComponent.marketingLogger();
    }

    @Override
    public final Context getContext() {
        // Before attach, super.getContext() is null, so this returns null unless the fix flag is
        // disabled.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapper bound to this fragment, so views inflated for the
        // sheet resolve through the fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final FragmentContextWrapper contextWrapper = componentContext;
        // A first attach, or a re-attach to the same activity, passes. A wrapper already tied to a
        // different activity makes checkState throw.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
