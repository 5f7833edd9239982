package pattern.cache;

import java.util.LinkedHashMap;
import java.util.Map;

// Access-ordered map that drops its eldest entry once the owning cache's size limit is passed
public final class LruMap extends LinkedHashMap<Object, Object> {
    public final PatternCache.Cache cache;


    public LruMap(PatternCache.Cache cache, int i) {
        super(i, 0.75f, true);

        this.cache = cache;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry<Object, Object> entry) {

        return size() > cache.maxSize;
    }

}
