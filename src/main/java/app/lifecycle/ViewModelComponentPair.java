package app.lifecycle;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the view-model component (ViewModelFactoryModule) for one view model: Hilt hands in the
 * view model's SavedStateHandle and lifecycle, which the two view models here do not need, so
 * only the application and session components go into the built component.
 */
public final class ViewModelComponentPair implements ViewModelComponentBuilder {

    public final ApplicationComponent component;
    public final SessionComponent session;
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelComponentPair(ApplicationComponent component, SessionComponent session) {
        this.component = component;
        this.session = session;
    }

    @Override
    public final ViewModelComponentPair savedStateHandle(SavedStateHandle handle) {
        if (handle == null) {
            throw new NullPointerException("handle");
        }
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public final ViewModelComponentPair viewModelLifecycle(ViewModelLifecycle lifecycle) {
        if (lifecycle == null) {
            throw new NullPointerException("viewModelLifecycle");
        }
        this.viewModelLifecycle = lifecycle;
        return this;
    }

    @Override
    public final ViewModelFactoryModule build() {
        if (savedStateHandle == null) {
            throw new IllegalStateException(SavedStateHandle.class.getCanonicalName() + " must be set");
        }
        if (viewModelLifecycle == null) {
            throw new IllegalStateException(ViewModelLifecycle.class.getCanonicalName() + " must be set");
        }
        return new ViewModelFactoryModule(component, session);
    }
}
