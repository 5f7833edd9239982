/*
 * Empty interface with a type parameter T and no methods.
 */
package reactive;

public interface Presenter<T> {
}
