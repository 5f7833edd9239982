/*
 * Gives a Hilt-built fragment a wrapped Context and access to its generated component. inject()
 * builds the context wrapper once, and getContext(), both onAttach overloads and the component
 * lookup all depend on it. generatedComponent() builds the component manager once under a lock.
 * Because androidx's onAttach(Context) calls onAttach(Activity) when there is a host activity, the
 * Activity overload usually runs first and sets injectionDone; the Context overload then finds
 * inject() has nothing to do and skips the lookup.
 */
package app.products;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * A Fragment that can be injected by Hilt.
 */
public abstract class HiltFragment
        extends Fragment
        implements GeneratedComponentManager<Object>
{
    /**
     * Wrapper around the host context; it is null until inject() first runs and is never replaced
     * after that.
     */
    public ContextWrapper componentManager;

    /**
     * Holds FragmentGetContextFix.isFragmentGetContextFixDisabled for the host context, read once
     * inside inject(); getContext() checks it whenever the host context is null.
     */
    public boolean injected;

    /**
     * volatile so the unlocked null check in generatedComponent() sees a holder that another
     * thread has fully built.
     */
    public volatile FragmentComponentManager componentManagerHolder;

    public final Object lock = new Object();

    // Creates the context wrapper on first use
    public final void inject() {
        if (componentManager == null) {
            Context context = super.getContext();
            this.componentManager = FragmentComponentManager.createContextWrapper(context, this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns null only when the host has no context and injected is false; otherwise it returns
     * the wrapper, creating it first if needed.
     */
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.injected)
            return null;
        this.inject();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.inject();
        if (!injectionDone) {
            this.injectionDone = true;
            FragmentComponent componentBuilder = (FragmentComponent) generatedComponent();
            MatrixFragment fragment = (MatrixFragment) this;
            // Only verifies the types and that the component is not null
            componentBuilder.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater's own context the same way, so views inflated for this fragment
        // resolve against the fragment-scoped context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips the lock once the holder exists; the inner check stops two threads
        // that both saw null from each creating a manager.
        if (componentManagerHolder == null) {
            synchronized (this.lock) {
                if (componentManagerHolder == null) {
                    this.componentManagerHolder = new FragmentComponentManager(this);
                }
            }
        }
        return componentManagerHolder.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentManager;
        // Rejects attaching to a different activity. An existing wrapper must resolve to this same
        // activity; on the first attach the wrapper is still null and the check passes.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        this.inject();
        if (!injectionDone) {
            this.injectionDone = true;
            FragmentComponent componentBuilder = (FragmentComponent) generatedComponent();
            MatrixFragment fragment = (MatrixFragment) this;
            // Only verifies the types and that the component is not null
            componentBuilder.getClass();
        }
    }

    /**
     * Shared by both onAttach overloads; once it is true, later attaches skip the component
     * lookup.
     */
    public boolean injectionDone = false;
}
