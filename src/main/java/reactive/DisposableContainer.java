package reactive;

/**
 * Holds disposables for later release: remove also disposes the item, delete only takes it out.
 */
public interface DisposableContainer {
    boolean add(Disposable disposable);

    boolean remove(Disposable disposable);

    boolean delete(Disposable disposable);
}
