package reactive;

/**
 * A resource or subscription that can be released; releasing it twice has no further effect.
 */
public interface Disposable {
    void dispose();
}
