package app.products;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * A Fragment that can be injected by Hilt.
 */
public abstract class HiltFragment
        extends Fragment
        implements Tb.b_2
{
    public Qb.g_2 componentManager;

    public boolean injected;

    public volatile Qb.f_2 componentManagerHolder;

    public final Object lock = new Object();

    // Creates the context wrapper on first use
    public final void inject() {
        // Built at most once; later calls keep the first wrapper even if the fragment is attached
        // again.
        if (componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new Qb.g_2(context, this);
            this.injected = Mb.a_2.a(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach with no injection done there is no base context to wrap, so null is
        // returned instead of building a wrapper on null.
        if (super.getContext() == null && !this.injected)
            return null;
        this.inject();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Pb.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.inject();
        // The component is fetched once per fragment; the flag stops a second attach from
        // repeating it.
        if (!injectionDone) {
            this.injectionDone = true;
            FragmentComponentBuilder componentBuilder = (FragmentComponentBuilder) t();
            MatrixFragment fragment = (MatrixFragment) this;
            // Only verifies the types and that the component is not null
            componentBuilder.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        return result.cloneInContext(new Qb.g_2(result, this));
    }

    @Override
    public final Object t() {
        // Double-checked locking; the volatile field lets threads see the holder once it is fully
        // built, and the lock ensures only one holder is created.
        if (componentManagerHolder == null) {
            synchronized (this.lock) {
                if (componentManagerHolder == null) {
                    this.componentManagerHolder = new Qb.f_2(this);
                }
            }
        }
        return componentManagerHolder.t();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Qb.g_2 wrapper = componentManager;
        // A retained fragment re-attached to a new activity would keep the old wrapper, so
        // attaching to a different activity fails here.
        B4.a_2.j(
                wrapper == null || Qb.f_2.b(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        this.inject();
        if (!injectionDone) {
            this.injectionDone = true;
            FragmentComponentBuilder componentBuilder = (FragmentComponentBuilder) t();
            MatrixFragment fragment = (MatrixFragment) this;
            // Only verifies the types and that the component is not null
            componentBuilder.getClass();
        }
    }

    public boolean injectionDone = false;
}
