package app.base;

/**
 * Base of app.util.Ints. It holds no members of its own: the int helpers all live in Ints, and
 * this type only marks where platform-specific overrides would go.
 */
public abstract class IntsBase {
}
