/*
 * Reuses compiled regular expressions by source string, keeping at most 100 and evicting the least
 * recently used through LruMap.
 */
package pattern.cache;

import java.util.regex.Pattern;

public final class PatternCache {
    public static final class Cache<K, V> {
        public LruMap map;
        public int maxSize;

        public final synchronized void put(Object obj, Pattern pattern) {
            map.put(obj, pattern);
        }
    }

    public final Cache<String, Pattern> cache;

    public PatternCache() {
        Cache<String, Pattern> cache = new Cache<>();

        cache.maxSize = 100;
        cache.map = new LruMap(cache, 134);

        this.cache = cache;
    }
    public final Pattern getPattern(String regex) {
        Object obj;
        // Locked because the map is access-ordered, so get reorders entries and is not a plain
        // read.
        synchronized (cache) {
            obj = cache.map.get(regex);
        }

        // Compile and store the pattern on a cache miss
        Object pattern = obj;
        // Compiling runs outside the lock, so two threads missing on one regex may both compile
        // and the later put wins; an invalid regex throws and stores nothing.
        if (obj == null) {
            pattern = Pattern.compile(regex);
            cache.put(regex, (Pattern) pattern);
        }

        return (Pattern) pattern;
    }
}
