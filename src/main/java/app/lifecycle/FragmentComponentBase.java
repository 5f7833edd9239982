package app.lifecycle;

import cart.CartInjector;
import cart.CartItemInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import services.ServiceInjector;
import tasks.TaskInjector;
import workers.WorkerInjector;

/**
 * Abstract base that only declares the interfaces FragmentComponent implements; it adds no members.
 */
public abstract class FragmentComponentBase implements CartInjector, CartItemInjector, ServiceInjector, TaskInjector, WorkerInjector, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, FragmentComponent {
}
