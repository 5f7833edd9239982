/*
 * Abstract base with no members of its own: it only gathers the injector interfaces, the Hilt
 * entry points and the Hilt ActivityComponent marker, so that ActivityComponent answers to each of
 * those types.
 */
package app.lifecycle;

import activities.ActivityInjector;
import app.matrix.coroutines.MatrixCallback;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import namedwishlist.NamedWishlistActivityInjector;
import screens.ScreenInjector;
import windows.WindowInjector;

public abstract class ActivityComponentBase implements ScreenInjector, MatrixCallback, NamedWishlistActivityInjector, ActivityInjector, WindowInjector, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, dagger.hilt.android.components.ActivityComponent {
}
