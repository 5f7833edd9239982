/*
 * Base bottom-sheet dialog fragment that sets up Hilt for a NamedWishlistDialog. It wraps the
 * fragment's context in a Hilt context wrapper, returns that wrapper from getContext, passes it to
 * the layout inflater, and builds the fragment's component on first use. On the first attach it
 * fetches the component and runs the injection step once, guarded by the injected flag. A subclass
 * that is not NamedWishlistDialog makes that step throw ClassCastException. View models get their
 * default factory through Hilt's fragment factory.
 */
package app.wishlist.dialog;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.format.NumberFormatter;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseHiltBottomSheetDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManager {
    /**
     * Hilt context wrapper, created on the first initializeComponent and reused afterwards.
     */
    public ContextWrapper componentManager;
    /**
     * Whether getContext may still return the wrapper while the fragment has no context, as
     * decided by FragmentGetContextFix.
     */
    public boolean contextRetained;
    /**
     * Built lazily in generatedComponent with double-checked locking on componentLock; volatile so
     * other threads see the finished object.
     */
    public volatile FragmentComponentManager generatedComponent;
    public final Object componentLock;
    public boolean injected;

    public BaseHiltBottomSheetDialogFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * Does nothing once the wrapper exists, so repeated attaches keep the first wrapper.
     */
    public final void initializeComponent() {
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // A detached fragment gets null unless contextRetained lets the earlier wrapper be
        // returned.
        if (super.getContext() == null && !contextRetained) {
            return null;
        }

        initializeComponent();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        initializeComponent();

        if (!injected) {
            injected = true;
            // the injector has nothing to inject, only the casts are checked
            dagger.hilt.android.components.FragmentComponent injector = (dagger.hilt.android.components.FragmentComponent) generatedComponent();
            NamedWishlistDialog dialog = (NamedWishlistDialog) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the Hilt-wrapped context instead of the plain
        // one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new FragmentComponentManager(this);
                }
            }
        }
        return generatedComponent.generatedComponent();
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // If the fragment is re-attached to a different activity, the check below throws
        // IllegalStateException, because the existing wrapper belongs to the old activity.
        final ContextWrapper localContextWrapper = componentManager;
        final boolean isSameContextWrapperInstance =
                localContextWrapper == null || FragmentComponentManager.findActivity(localContextWrapper) == activity;

        com.google.common.base.Preconditions.checkState(
                isSameContextWrapperInstance,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeComponent();

        if (!injected) {
            injected = true;
            // the injector has nothing to inject, only the casts are checked
            dagger.hilt.android.components.FragmentComponent injector = (dagger.hilt.android.components.FragmentComponent) generatedComponent();
            NamedWishlistDialog dialog = (NamedWishlistDialog) this;
            injector.getClass();
        }
    }
}
