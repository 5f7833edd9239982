package app.util.functional;

/**
 * Functional interface that supplies a value.
 */
@FunctionalInterface
public interface ValueSupplier<T> {
    /**
     * Supplies a value of type T and takes no argument.
     */
    T get();
}
