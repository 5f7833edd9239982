package app.util.functional;

/*
 * Functional interface that maps an input to a result.
 */
@FunctionalInterface
public interface Transformer<T, R> {
    /**
     * Maps one input to one result of type R.
     */
    R apply(T input);
}
