/*
 * Activity base that lazily builds one Hilt activity component manager and runs an injection step
 * at most once per instance. The constructor registers a context-available listener that calls
 * inject, and inject fetches the component through generatedComponent; the default view-model
 * factory is wrapped by Hilt's activity factory.
 */
package app.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectingActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public InjectingActivity() {
        // Registered in the constructor so the callback exists before the activity receives its
        // context.
        this.addOnContextAvailableListener(new ContextListener(this));
    }

    public void inject() {
        // The flag turns repeated callbacks into a no-op; it is set before the component is
        // fetched.
        if (injected)
            return;


        injected = true;
        ActivityComponent component = (ActivityComponent) this.generatedComponent();
        BaseActivity activity = (BaseActivity) this;
        component.getClass();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads from each creating a manager.
        if (this.componentManager == null) {
            Object lock = this.lock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }
}
