package app.lifecycle;

/**
 * Abstract base that only declares the interfaces ApplicationComponent implements; it adds no
 * members.
 */
public abstract class ApplicationComponentBase implements AppInjector, Mb.a_2.a_3, Qb.c_2.a_2, Tb.a_2 {
}
