package namedwishlist;

/**
 * Injector marker of the activity component: classes injected there have no injected members, so
 * the interface declares none; the component implements it to be cast to it on injection.
 */
public interface NamedWishlistActivityInjector {
}
