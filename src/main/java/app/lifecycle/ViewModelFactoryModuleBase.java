package app.lifecycle;

/**
 * Abstract base that only declares the interfaces ViewModelFactoryModule implements; it adds no
 * members.
 */
public abstract class ViewModelFactoryModuleBase implements Pb.c_2.b_2, Tb.a_2 {
}
