/*
 * Abstract base with no members: it marks ViewModelFactoryModule as Hilt's view-model component
 * and view-model factories entry point.
 */
package app.lifecycle;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelFactoryModuleBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent, ViewModelComponent {
}
