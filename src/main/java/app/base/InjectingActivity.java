package app.base;

import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

public abstract class InjectingActivity extends j.e_2 implements Tb.b_2 {

    public volatile Qb.a_2 componentManager;
    public final Object lock = new Object();
    /**
     * Set first, so a repeated context callback does not inject twice.
     */
    public boolean injected = false;

    public InjectingActivity() {
        this.addOnContextAvailableListener(new ContextListener(this));
    }

    public void inject() {
        if (injected)
            return;


        injected = true;
        ActivityComponent component = (ActivityComponent) this.t();
        BaseActivity activity = (BaseActivity) this;
        // getClass on the component only forces a null check; no fields are injected here.
        component.getClass();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        // The factory wraps the default one and routes only the listed keys to the builder.
        Pb.a_2.c_2 factories = ((Pb.a_2.a_3) e5.b_2.n(Pb.a_2.a_3.class, this)).a();
        defaultFactory.getClass();
        v8.i_2 builder = factories.b;
        Set<String> keys = factories.a;
        return new Pb.c_2(keys, defaultFactory, builder);
    }

    @Override
    public final Object t() {
        // Double-checked locking; the volatile field stops other threads from seeing a half-built
        // manager.
        if (this.componentManager == null) {
            Object lock = this.lock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = new Qb.a_2(this);
                }
            }
        }

        return this.componentManager.t();
    }
}
