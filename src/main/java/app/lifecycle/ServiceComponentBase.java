package app.lifecycle;

import cart.CartInjector;
import cart.CartItemInjector;
import services.ServiceInjector;
import tasks.TaskInjector;
import workers.WorkerInjector;

/**
 * Abstract base that only declares the interfaces ServiceComponent implements; it adds no members.
 */
public abstract class ServiceComponentBase implements CartInjector, CartItemInjector, ServiceInjector, TaskInjector, WorkerInjector, Pb.a_2.b_2, Tb.a_2 {
}
