/*
 * Base bottom sheet that connects a fragment to Hilt. It wraps the host context in a component
 * context and builds the fragment component manager on first use. It also routes view model
 * creation and layout inflation through Hilt. Either onAttach overload creates the wrapper and
 * runs the one-time injection step, and attachInjected makes repeat attaches skip that step. Once
 * attached, getContext returns the wrapper rather than the raw host context.
 */
package app.fullscreen;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import app.format.NumberFormatter;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class HiltBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    /**
     * The Hilt context wrapper around the host context. It is created once in initContext and
     * never cleared here.
     */
    public ContextWrapper component;
    public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();
    public boolean attachInjected = false;
    /**
     * Taken from Hilt's get-context-fix flag. When true, getContext keeps returning the wrapper
     * even after the host context becomes null.
     */
    public boolean injected;

    public final void initContext() {
        // Only the first call builds the wrapper and reads the flag; later calls do nothing.
        if (this.component == null) {
            this.component = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        initContext();
        return this.component;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContextWrapper = this.component;
        // Rejects a second attach to a different activity, because the wrapper built on the first
        // attach still points at the old one.
        com.google.common.base.Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (this.attachInjected) {
            return;
        }
        this.attachInjected = true;
        // Injects this fragment through its generated component.
        Object componentProvider = generatedComponent();
        FullScreenViewSheet fullScreenViewSheet = (FullScreenViewSheet) this;
        componentProvider.getClass();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (this.attachInjected) {
            return;
        }
        this.attachInjected = true;
        // Injects this fragment through its generated component.
        Object componentProvider = generatedComponent();
        FullScreenViewSheet fullScreenViewSheet = (FullScreenViewSheet) this;
        componentProvider.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned over a component context so that views inflated by this fragment
        // can reach the fragment-level bindings.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field lets the fast path skip the lock, and the
        // second check under the lock stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
}
