/*
 * Gives each new child thread its own shallow HashMap copy of the parent's map, so later puts in
 * one thread don't show in the other; null stays null.
 */
package app.logging2;

import java.util.HashMap;
import java.util.Map;

/**
 * Thread-local with value inheritance for map structures.
 */
public final class MapInheritableThreadLocal extends InheritableThreadLocal {

    @Override
    public final Object childValue(Object parentValue) {
        Map<?, ?> map = (Map<?, ?>) parentValue;
        return map == null ? null : new HashMap<>(map);
    }
}
